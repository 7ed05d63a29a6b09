/*
 * Checks how Structure guesses segment types after a two-byte header, and how segments are added,
 * replaced and removed by hand. Each Segment prints as its bytes in brackets.
 */
package net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import util.HexTool;

class StructureTest {
	private static String guess(String hex) {
		Structure s = new Structure(HexTool.toBytes(hex));
		s.guessStructure();
		// Sorts the list from getSegments in place, so the text follows Segment's ordering rather
		// than the order of guessing.
		Collections.sort(s.getSegments());
		return s.getSegments().stream().map(g -> g.getType() + "" + g).collect(Collectors.joining(" "));
	}

	@Test
	void guessesEachTypeAndDumpsInByteOrder() {
		// Header 02 00 gives 2. Then eight bytes form a long, four an int, 03 00 a length covering
		// three bytes, and the last two stay single bytes.
		Structure s = new Structure(HexTool.toBytes("02 00 FF EE DD CC BB AA 99 88 10 00 00 00 03 00 41 42 43 07 09"));
		s.guessStructure();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		s.dump(new PrintStream(out, true));
		assertEquals(2, s.getHeader());
		assertEquals("[FF EE DD CC BB AA 99 88]\n[10 00 00 00]\n[03 00]\n[41 42 43]\n[07]\n[09]\n", out.toString());
		assertEquals(List.of(Segment.Type.LONG, Segment.Type.INTEGER, Segment.Type.SHORT, Segment.Type.STRING,
				Segment.Type.BYTE, Segment.Type.BYTE), s.getSegments().stream().map(Segment::getType).toList());
	}

	@Test
	void takesOnlyNonIncreasingRuns() {
		// The pair forms a short when the first byte is not smaller than the second, and splits
		// into bytes otherwise.
		assertEquals("SHORT[05 03]", guess("00 00 05 03"));
		assertEquals("BYTE[03] BYTE[05]", guess("00 00 03 05"));
	}

	@Test
	void takesOnlyStringsThatFitAndArePrintable() {
		assertEquals("SHORT[02 00] STRING[20 B0]", guess("00 00 02 00 20 B0"));
		assertEquals("SHORT[04 00] STRING[44 43 42 41]", guess("00 00 04 00 44 43 42 41"));
		// A length with nothing after it stays a plain short.
		assertEquals("SHORT[FF FF]", guess("00 00 FF FF"));
		// A length of 3 with only two bytes left gives no string.
		assertEquals("SHORT[03 00] BYTE[41] BYTE[42]", guess("00 00 03 00 41 42"));
		assertEquals("SHORT[02 00] BYTE[1F] BYTE[41]", guess("00 00 02 00 1F 41"));
		assertEquals("SHORT[02 00] BYTE[41] BYTE[B1]", guess("00 00 02 00 41 B1"));
	}

	@Test
	void buildsAndEditsAStructureByHand() {
		Segment first = new Segment(Segment.Type.SHORT, 2, new byte[] {1, 2});
		Structure s = new Structure(List.of(first), HexTool.toBytes("00 00 01 02 03 04"), 42);
		assertEquals(42, s.getCreationTime());
		// Without replacing, a segment that overlaps first at offset 3 is not added.
		s.addSegment(new Segment(Segment.Type.SHORT, 3, new byte[] {2, 3}), false);
		Segment after = new Segment(Segment.Type.BYTE, 4, new byte[] {3});
		s.addSegment(after, false);
		assertEquals(List.of(first, after), s.getSegments());
		// Offsets 1 to 2 reach first at 2, so they are taken; offset 5 is free.
		assertFalse(s.checkSegmentRange(1, 2));
		assertTrue(s.checkSegmentRange(5, 1));

		Segment over = new Segment(Segment.Type.SHORT, 3, new byte[] {2, 3});
		// Replacing drops both first and after, since over spans offsets 3 and 4.
		s.addSegment(over, true);
		s.addSegment(new Segment(Segment.Type.BYTE, 5, new byte[0]), true);
		assertEquals(List.of(over), s.getSegments());
		s.removeSegmentsInRange(5, 1);
		assertEquals(List.of(over), s.getSegments());
		// Range 0 to 3 shares offset 3 with over, so it is removed.
		s.removeSegmentsInRange(0, 4);
		assertTrue(s.getSegments().isEmpty());
	}
}
