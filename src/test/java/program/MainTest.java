/*
 * Feeds Main a scripted console: one valid packet, two lines refused as bad hex, a blank line and
 * a single byte that print no segments.
 */
package program;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class MainTest {
	@Test
	void analyzesPacketsAndRefusesBadHexUntilInputEnds() {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream("01 00 05 00 48 65 6C 6C 6F\nzz\nABC\n\n07\n".getBytes()));
		System.setOut(new PrintStream(printed, true));
		try {
			// Main prompts until input runs out, so it ends by throwing.
			assertThrows(NoSuchElementException.class, () -> Main.main(new String[0]));
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// Masks the run time so the text compares exactly.
		String text = printed.toString().replaceAll("Took \\d+ ms", "Took N ms");
		String invalid = "HEX: You have input invalid hex for analysis.\n";
		assertEquals("HEX: \n[05 00]\n[48 65 6C 6C 6F]\n\nTook N ms\n\n" + invalid + invalid
				+ "HEX: \n\nTook N ms\n\nHEX: \n\nTook N ms\n\nHEX: ", text.substring(text.indexOf("HEX: ")));
	}
}
