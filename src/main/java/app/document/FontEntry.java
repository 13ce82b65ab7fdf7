/*
 * Parses a font record from a ByteReader. The record starts with a version word, which must be 2,
 * and two zero-terminated strings. A kind code follows: kind 1 gives an alternate name only, and
 * kind 3 gives an alternate name plus a length-prefixed data block. Trailing length-prefixed
 * strings then replace the alternate name, title and full name whenever they have text. The
 * OleShape constructor stores nothing, so the fields stay null until read runs.
 */
package app.document;

import app.render.ImageCodec;
import app.render.ByteReader;
import app.render.CharsetInfo;
import app.render.CodePages;
import app.render.StringUtil;
import java.io.ByteArrayOutputStream;

public class FontEntry {
	public byte[] data;
	public String fullName;
	public String title;
	public String altName;

	public static String readNullTerminatedString(ByteReader reader) {
		StringBuilder sb = new StringBuilder();

		while (true) {
			byte[] buffer = new byte[1];
			reader.input.readFully(buffer, 0, 1);
			// Each byte is decoded on its own with code page 1251, so one byte becomes one char;
			// the zero byte that ends the string is consumed but not appended.
			char[] chars = CodePages.forCodePage(1251).decode(buffer);
			if (chars[0] == 0) {
				return sb.toString();
			}

			sb.append(chars[0]);
		}
	}

	private static byte[] readBlock(ByteReader reader, long count) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (count > 0) {
			// Reads at most 8192 bytes per pass; a short read ends the loop, so the result can
			// hold fewer than count bytes.
			int chunk = (int) Math.min(count, 8192L);
			byte[] part = reader.readBytes(chunk);
			out.write(part, 0, part.length);
			if (part.length < chunk) {
				break;
			}
			count -= chunk;
		}
		return out.toByteArray();
	}

	public static String readLengthPrefixedString(ByteReader reader) {
		// The string is read only when ImageCodec.matchesHeader accepts 4 here; a length of zero
		// or less also yields the empty string.
		if (ImageCodec.matchesHeader(reader, 4)) {
			int length = reader.readInt();
			if (length > 0) {
				// The length counts two-byte units, so a length of 5 reads 10 bytes.
				byte[] data = readBlock(reader, length * 2L);
				return TextEncodings.select(true).decodeString(data);
			}
		}

		return "";
	}

	public final void read(ByteReader reader) {
		// The mask makes the value unsigned; any version other than 2 leaves the entry unchanged.
		if ((reader.readShort() & '\uffff') != 2) {
			return;
		}

		this.title = readNullTerminatedString(reader);
		this.fullName = readNullTerminatedString(reader);
		reader.readShort();
		switch (reader.readShort() & '\uffff') {
			case 1:
				reader.readShort();
				this.altName = readNullTerminatedString(reader);
				this.data = null;
				break;
			case 3:
				reader.readInt();
				this.altName = readNullTerminatedString(reader);
				int length = reader.readInt();
				this.data = readBlock(reader, length);
				break;
			// Other kinds return before the trailing strings, keeping the title and full name
			// already read.
			default:
				return;
		}

		String altName = readLengthPrefixedString(reader);
		// The trailing strings arrive in the order alternate name, title, full name, and an empty
		// one keeps the earlier value.
		this.altName = StringUtil.hasText(altName) ? altName : this.altName;
		String title = readLengthPrefixedString(reader);
		this.title = StringUtil.hasText(title) ? title : this.title;
		String fullName = readLengthPrefixedString(reader);
		this.fullName = StringUtil.hasText(fullName) ? fullName : this.fullName;
	}

	public FontEntry(OleShape recordData) {
	}
}
