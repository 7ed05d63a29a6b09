/*
 * Holds a byte range of a packet guessed to be one value type, with its start offset and raw
 * bytes; segments sort by ascending offset and print as bracketed hex.
 */
package net;

import util.HexTool;

public class Segment implements Comparable<Segment> {
	public enum Type {
		BYTE (1),
		SHORT (2),
		INTEGER (4),
		LONG (8),
		/**
		 * STRING has no fixed width, so a segment's real length comes from its data, not from its
		 * type.
		 */
		STRING (-1);

		private int length;
	
		Type(int len) { length = len; }

		public int getLength() { return length; }
	}

	private int offset;
	private Type segmentType;
	private byte[] segmentData;

	public Segment(Type type, int startOffset, byte[] data) {
		offset = startOffset;
		segmentType = type;
		segmentData = data;
	}

	public int getOffset() { return offset; }

	public byte[] getData() { return segmentData; }

	public int getLength() { return segmentData.length; }

	public Type getType() { return segmentType; }

	public boolean containsOffset(int position) {
		// The range is half-open: offset 4 with 2 bytes covers positions 4 and 5, not 6.
		return position >= offset && position < offset+segmentData.length;
	}

	@Override
	public int compareTo(Segment s) {
		return s.getOffset() == offset ? 0 : s.getOffset() > offset ? -1 : 1;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(HexTool.toHex(segmentData));
		sb.append("]");
		return sb.toString();
	}
}
