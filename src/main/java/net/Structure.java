/*
 * Guesses a packet's layout by scanning the bytes after its two-byte header for runs that could be
 * longs, integers, shorts, bytes or length-prefixed strings. Fixed-width guesses are kept only
 * where no segment overlaps, so wider types scanned first claim bytes before narrower ones. A
 * detected string instead replaces whatever overlaps it.
 */
package net;

import java.io.PrintStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import util.PacketReader;

public class Structure {
	private short header;
	private byte[] data;
	private long creationTime;
	private PacketReader reader = new PacketReader();
	private LinkedList<Segment> segments = new LinkedList<>();
	
	public Structure(byte[] bytes) {
		data = bytes;
		reader.next(data);
		header = reader.readShort();
		creationTime = System.currentTimeMillis();
	}

	public Structure(List<Segment> initialSegments, byte[] rawData, long origin) {
		this(rawData);
		creationTime = origin;
		segments.addAll(initialSegments);
	}

	public short getHeader()           { return header;        }
	public int getStructureLength()    { return data.length;   }
	public List<Segment> getSegments() { return segments;      }
	public long getCreationTime()      { return creationTime;  }

	public void addSegment(Segment s, boolean removeExisting) {
		if (s.getLength() == 0)
			return;
		// With removeExisting, any segment sharing even one byte with the new one is dropped
		// first; otherwise the new one is quietly skipped on any overlap.
		if (removeExisting) {
			removeSegmentsInRange(s.getOffset(), s.getLength());
			segments.add(s);
		} else {
			if (checkSegmentRange(s.getOffset(), s.getLength()))
				segments.add(s);
		}
	}

	public boolean checkSegmentRange(int position, int len) {
		for (Segment s : segments) {
			if (len == 1 && s.containsOffset(position))
				return false;
			else {
				for (int i = 0; i < len; i++)
					if (s.containsOffset(position+i))
						return false;
			}
		}
		return true;
	}

	public void removeSegmentsInRange(int position, int len) {
		// Matches are gathered first because removing from the list while iterating it would
		// throw.
		LinkedList<Segment> toRemove = new LinkedList<>();
		for (Segment s : segments) {
			for (int i = 0; i < len; i++) {
				if (s.containsOffset(position+i)) {
					toRemove.add(s);
					break;
				}
			}
		}
		for (Segment s : toRemove) {
			segments.remove(s);
		}
	}

	public void guessStructure() {
		if (data == null)
			return;
		find(Segment.Type.LONG, false);
		find(Segment.Type.INTEGER, false);
		find(Segment.Type.SHORT, true);
		find(Segment.Type.BYTE, false);
	}
	
	public void dump(PrintStream out) {
		Collections.sort(segments);
		for (Segment s : segments) {
			out.println(s.toString());
		}
	}
	
	// Treats each run of non-increasing bytes as a value of the given type;
	// shorts may also be the length prefix of a printable string.
	public void find(Segment.Type type, boolean findStrings) {
		reader.seek(2);
		int position = reader.getOffset();
		while (reader.available() >= type.getLength()) {
			// Each byte must not exceed the one before it, with the first checked against 255, so
			// 05 03 00 00 passes as an integer but 01 02 fails as a short.
			int prev = 255;
			boolean isType = true;
			for (int i = 0; i < type.getLength(); i++) {
				int next = reader.read();
				if (next > prev) {
					isType = false;
					break;
				}
				prev = next;
			}
			if (isType) {
				reader.seek(position);
				byte[] rData = reader.read(type.getLength());
				Segment s = new Segment(type, position, rData);
				addSegment(s, false);
				if (findStrings) {
					reader.seek(position);
					short strLen = reader.readShort();
					// The short at this position is taken as a string length; a zero, negative or
					// longer-than-remaining length rejects the string.
					boolean isString = reader.available() >= strLen && strLen > 0;
					if (isString) {
						for (int i = 0; i < strLen; i++) {
							int ch = reader.read();
							if (ch < 0x20 || ch > 0xB0) {
								isString = false;
								break;
							}
						}
					}
					if (isString) {
						reader.seek(position+2);
						byte[] strData = reader.read(strLen);
						Segment strSeg = new Segment(Segment.Type.STRING, position+2, strData);
						// Replacing overlaps lets the string override narrower guesses inside its
						// bytes, while its length prefix sits just before it and outside the
						// removed range.
						addSegment(strSeg, true);
					}
				}
			}
			reader.seek(++position);
		}
	}
}
