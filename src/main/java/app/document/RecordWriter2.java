/*
 * Writes tagged records to a canvas; each record is a short tag followed by an int length and its
 * payload, and writeEmpty writes a lone zero tag.
 */
package app.document;

import app.render.CanvasWrapper;
import app.render.CharsetInfo;

public final class RecordWriter2 {
	public CharsetInfo encoding;
	public CanvasWrapper output;

	/**
	 * A null string is written as length 0 with no bytes; otherwise the length counts encoded
	 * bytes, not characters.
	 */
	public final void writeString(final CharsetInfo charsetInfo, final String s) {
		byte[] bytes = null;
		if (s != null) {
			bytes = charsetInfo.getBytes(s);
		} else {
			bytes = new byte[0];
		}
		final int length = bytes.length;
		output.writeInt(length);
		output.stream.write(bytes, 0, bytes.length);
	}

	/**
	 * The payload length is fixed at 4; e.g. tag 7 with value 99 writes 7, 4, 99.
	 */
	public final void writeIntRecord(final short n, final int n2) {
		output.writeShort(n);
		output.writeInt(4);
		output.writeInt(n2);
	}

	public final void writeStringRecord(final short n, final String s) {
		final CharsetInfo encoding = this.encoding;
		output.writeShort(n);
		this.writeString(encoding, s);
	}

	public final void writeEmpty() {
		output.writeShort((short) 0);
	}

	public final void writeEncodedRecord(final short n, final CharsetInfo charsetInfo, final String s) {
		output.writeShort(n);
		this.writeString(charsetInfo, s);
	}

	public
 RecordWriter2(final CanvasWrapper output, final CharsetInfo encoding) {
		this.output = output;
		this.encoding = encoding;
	}
}
