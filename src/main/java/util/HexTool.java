package util;

import java.util.HexFormat;

public class HexTool {
	private static final HexFormat SPACED = HexFormat.ofDelimiter(" ").withUpperCase();

	/**
	 * Each byte as two upper-case digits, one space between bytes: 05 00.
	 */
	public static String toHex(byte[] bytes) {
		return SPACED.formatHex(bytes);
	}

	/**
	 * Reads digits in either case, with or without spaces between bytes; throws
	 * IllegalArgumentException on a character that is not hex or an odd number of digits.
	 */
	public static byte[] toBytes(String hex) {
		return HexFormat.of().parseHex(hex.replace(" ", ""));
	}
}
