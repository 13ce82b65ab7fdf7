/*
 * Reads a fixed-layout header: three single bytes, a flags byte whose bits 2 and 3 set hasBorder
 * and hasShading, a second flags byte, one skipped byte, then five 16-bit values with the second
 * skipped.
 */
package app.document;

import app.render.ByteReader;

public final class RecordHeader {
	public byte kind;
	public byte level;
	public byte reserved;
	public boolean hasBorder;
	public boolean hasShading;
	public int left;
	public int top;
	public int right;
	public int bottom;

	public RecordHeader(ByteReader in) {
		kind = in.readByte();
		level = in.readByte();
		reserved = in.readByte();
		int flags = in.readByte() & 0xFF;
		hasBorder = (flags & 4) != 0;
		hasShading = (flags & 8) != 0;
		int bit4 = flags & 0x10;
		int bit5 = flags & 0x20;
		int bit6 = flags & 0x40;
		int bit7 = flags & 0x80;
		flags = in.readByte() & 0xFF;
		int extraBit0 = flags & 1;
		int extraBit1 = flags & 2;
		int extraBit2 = flags & 4;
		// Skipped fields are still read so that the following values come from their fixed
		// offsets.
		in.readByte();
		left = in.readShort();
		in.readShort();
		top = in.readShort();
		right = in.readShort();
		bottom = in.readShort();
	}
}
