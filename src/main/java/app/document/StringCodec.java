package app.document;

import app.render.BinaryWriter;
import app.render.ByteReader;
import app.render.CharsetInfo;

public final class StringCodec {
	public static CharsetInfo encoder = TextEncodings.select(true);

	/**
	 * Writes a string followed by a two-byte terminator and returns the number of bytes written.
	 * @param str string value to write
	 */
	public static int writeString(String str, BinaryWriter sink) {
		// Two bytes per character plus a two-byte terminator. For example, "ab" gives (2 + 1) * 2
		// = 6 bytes.
		int encodedLength = (str.length() + 1) * 2;

		// Java zero-fills the array, so the last two bytes remain zero.
		byte[] buffer = new byte[encodedLength];

		encoder.getBytes(str, str.length(), buffer, 0);

		sink.baseStream.write(buffer, 0, encodedLength);

		return encodedLength;
	}

	/**
	 * Reads a string of the given byte length, dropping its two-byte terminator.
	 */
	public static String readString(ByteReader parentReader, int length) {
		// A length of 0 reads nothing from the reader.
		if (length == 0) {
			return "";
		}

		byte[] bytes = parentReader.readBytes(length);

		// The length includes the terminator, so the last two bytes are read but not decoded.
		String result = encoder.getString(bytes, 0, length - 2);

		return result;
	}
}
