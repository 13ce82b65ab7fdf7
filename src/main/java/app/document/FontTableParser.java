/*
 * Walks a binary table in tableStream, mostly skipping fields, and records in offsets the stream
 * position of a 32-bit value in each record whose flag word has bit 0 set. patchOffsets then
 * rewrites those values inside a byte array that starts at baseOffset in stream terms, so
 * parseFontTable must run first; with nothing recorded it leaves the array alone. Type 0 entries
 * hold nested records whose length depends on flag bits and codes read along the way, so every
 * read must stay in order.
 */
package app.document;

import app.render.ByteReader;
import app.render.ByteSink;
import app.render.CharsetInfo;
import app.render.InputSource;
import app.render.IntList;
import app.render.MathUtil;
import app.render.ImageCodec;

public final class FontTableParser {
	public ByteReader tableStream;
	/**
	 * These are stream positions, not array indexes; patchOffsets subtracts baseOffset from each
	 * to find the value in its array.
	 */
	public IntList offsets = new IntList();

	// Rewrites every recorded 32-bit offset so that it is relative to the new base.
	public final void patchOffsets(byte[] data, int baseOffset, int delta) {
		if (this.offsets.size == 0) return;
		InputSource sink = new ByteSink(data, true);
		var writer = new ByteReader(sink);
		CharsetInfo.getDefault();
		var scratch = new byte[16];
		for (int i = 0; i < this.offsets.size; i++) {
			// Example: recorded position 1000 with baseOffset 800 and delta 50 seeks to 200, and a
			// stored value of 900 becomes 900 - 800 + 50 = 150.
			int pos = this.offsets.get(i) - baseOffset;
			writer.stream.seek(pos);
			int value = writer.readInt() - baseOffset + delta;
			writer.stream.seek(pos);
			// Written back low byte first, over the same four bytes that were just read.
			scratch[0] = (byte) value;
			scratch[1] = (byte) (value >>> 8);
			scratch[2] = (byte) (value >>> 16);
			scratch[3] = (byte) (value >>> 24);
			sink.write(scratch, 0, 4);
		}
	}

	private byte[] readBlock(int size) {
		// A negative size, or one past the end of the stream, throws instead of reading short.
		if (size < 0 || !ImageCodec.hasRemaining(this.tableStream, size)) {
			throw new IllegalStateException("Invalid font table block size: " + size);
		}
		return this.tableStream.readBytes(size);
	}

	public final String readCountedString() {
		// Masking keeps the count in 0 to 255; a byte 0xFF gives 255 and 510 bytes are read, not a
		// negative count.
		int length = this.tableStream.readByte() & 0xFF;
		byte[] bytes = this.tableStream.readBytes(length * 2);
		CharsetInfo cs = CharsetInfo.getDefault();
		return cs.decode(bytes);
	}

	public final void parseFontTable() {
		this.tableStream.readByte();
		this.tableStream.readShort();
		this.tableStream.readByte();
		this.tableStream.readShort();
		this.tableStream.readShort();
		this.tableStream.readShort();
		short count = this.tableStream.readShort();
		int reserved = this.tableStream.readInt();
		this.readBlock(reserved);
		for (int i = 0; i < count; i++) {
			int type = this.tableStream.readInt();
			this.tableStream.readShort();
			short codePage = this.tableStream.readShort();
			if (type == 0) {
				MathUtil.readString(this.tableStream, true, false);
				// The block skipped is four bytes shorter than the value read, e.g. 20 skips 16; a
				// value under 4 gives a negative size and readBlock throws.
				int remaining = this.tableStream.readInt() - 4;
				this.readBlock(remaining);
				int panoseCount = this.tableStream.readInt();
				for (int p = 0; p < panoseCount; p++) {
					ByteReader r = this.tableStream;
					r.readByte();
					r.readByte();
					int family = r.readByte() & 0xFF;
					int serif = r.readByte() & 0xFF;
					int weight = r.readShort() & 0xFFFF;
					r.readInt();
					r.readByte();
					if ((family & 0x10) != 0) {
						r.readShort();
						r.readShort();
					}
					// Only weights other than 1 and 4177 carry an extra int here; weight 1 also
					// gates the string list further down.
					if (weight != 1 && weight != 4177) {
						this.tableStream.readInt();
					}
					if (serif != 22) {
						// Bits 1, 2 and 4 each add their own group of counted strings, read in
						// this order.
						int variant = this.tableStream.readByte() & 0xFF;
						if ((variant & 1) != 0) this.readCountedString();
						if ((variant & 2) != 0) {
							this.readCountedString();
							this.readCountedString();
						}
						if ((variant & 4) != 0) {
							this.readCountedString();
							this.tableStream.readInt();
							this.readCountedString();
							this.readCountedString();
							this.readCountedString();
							this.tableStream.readByte();
							this.tableStream.readByte();
						}
						switch (serif) {
							case 1:
							case 16: {
								int familyOverride = this.tableStream.readByte() & 0xFF;
								if ((familyOverride & 8) != 0) {
									reserved = this.tableStream.readInt();
									this.readBlock(reserved - 10);
									int altSize = this.tableStream.readInt();
									this.readBlock(altSize - 10);
								}
								if ((familyOverride & 16) != 0) {
									this.tableStream.readShort();
								}
								if ((familyOverride & 4) != 0) this.readCountedString();
								break;
							}
							case 2:
							case 3:
							case 4:
							case 6:
							case 20:
							case 9:
								if (weight == 1) {
									short stringCount = this.tableStream.readShort();
									for (int s = 0; s < stringCount; s++) {
										this.readCountedString();
									}
									this.tableStream.readShort();
									this.tableStream.readShort();
									this.tableStream.readShort();
									this.tableStream.readShort();
									this.readCountedString();
								}
								break;
							case 10:
							case 12:
							case 13:
							case 14:
								int firstCharSet = this.tableStream.readInt();
								if (firstCharSet == 1) this.readCountedString();
								break;
							default:
								break;
						}
					}
				}
			} else {
				// Here the short read as codePage is the number of fixed-size records that follow.
				for (int r = 0; r < codePage; r++) {
					this.tableStream.readByte();
					this.tableStream.readByte();
					this.tableStream.readInt();
					this.tableStream.readInt();
					// The position is taken before the int is read, so it points at that int's
					// first byte.
					int dataOffset = (int) this.tableStream.stream.getPosition();
					this.tableStream.readInt();
					int fontFlags = this.tableStream.readShort() & 0xFFFF;
					this.tableStream.readShort();
					boolean relativeCheck = (fontFlags & 0x0001) != 0;
					if (relativeCheck) this.offsets.add(dataOffset);
				}
			}
		}
	}
}
