package util;

import java.util.Arrays;

/**
 * Reads a packet from any absolute offset; bytes are unsigned and reading past the end gives -1.
 */
public class PacketReader {
	private byte[] data = new byte[0];
	private int offset;

	public void next(byte[] packet) {
		data = packet;
		offset = 0;
	}

	public int getOffset() { return offset; }

	public void seek(int position) { offset = position; }

	public int available() { return Math.max(0, data.length - offset); }

	public int read() {
		return offset < data.length ? data[offset++] & 0xFF : -1;
	}

	public byte[] read(int n) {
		byte[] bytes = Arrays.copyOfRange(data, offset, offset+n);
		offset += n;
		return bytes;
	}

	/**
	 * Two bytes, little-endian: 05 00 is 5.
	 */
	public short readShort() {
		return (short) (read() | read() << 8);
	}
}
