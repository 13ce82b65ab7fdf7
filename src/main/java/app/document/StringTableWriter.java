/*
 * Reads and writes a counted block of strings, leaving storage, size, type and body output to
 * subclasses. readStrings decodes the header and hands each string to storeString; writeBlock
 * emits a header and then calls writeBody.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.MathUtil;

public abstract class StringTableWriter {

	public abstract void storeString(String value, ByteReader stream);

	public abstract int getSize();

	public abstract int getType();

	public final void readStrings(ByteReader stream, int start, int length) {

		int type, end;
		boolean extendedHeader;
		int i, count;
		short check;

		if(length == 0)
			return;

		// A first short of 0xFFFF marks the extended header, whose next short is the count and
		// whose strings carry two-byte lengths instead of one-byte ones. A zero count followed by
		// a positive short still reads one string, and reading stops at start plus length.
		stream.stream.seek(start);

		type = stream.readShort() & 0xFFFF;

		extendedHeader = type == 0xFFFF;

		if(extendedHeader)
			type = stream.readShort();

		end = start + length;
		count = type;

		check = stream.readShort();

		if(type == 0 && check > 0)
			count = 1;

		i = 0;

		while(i < count && stream.stream.position() < end) {
			readString(stream, extendedHeader);
			i++;
		}

	}

	public final void readString(ByteReader stream, boolean extendedHeader) {

		int length;
		byte chars[];

		length = extendedHeader ? stream.readShort() : stream.readByte() & 0xFF;

		chars = MathUtil.readBytes(stream, extendedHeader, length);

		storeString(new String(chars), stream);
	}

	public final int writeBlock(CanvasWrapper out, boolean extendedHeader) {

		long start;
		int size;
		size = getSize();

		// Returns 0 without writing when there is nothing to store and the header is short;
		// otherwise returns the number of bytes written.
		if(size == 0 && !extendedHeader)
			return 0;

		start = out.stream.position();

		// The -1 marker is followed by the size, as an int for the extended header or a short
		// otherwise.
		out.writeShort((short)(-1));

		if(extendedHeader)
			out.writeInt(size);
		else
			out.writeShort((short)(size));

		out.writeShort((short)(getType()));
			writeBody(out);

		return (int)(out.stream.position() - start);
	}

	public abstract void writeBody(CanvasWrapper out);

	public static void writeText(String value, CanvasWrapper out) {
		MathUtil.writeText(value, Integer.MAX_VALUE, out, true, false);
		}
}
