/*
 * Classifies single chars by fixed values; isSpaceChar's int argument only matters for 0x80, which
 * counts only when it equals 932.
 */
package app.document;

public final class CharUtil {

	public static boolean isSpaceChar(char c, int i) {
		switch (c) {
		case (char) 0:
		case (char) 7:
		case (char) 9:
		case (char) 10:
		case (char) 11:
		case (char) 12:
		case (char) 13:
		case (char) 0x85:
			return true;

		case (char) 0x80:
			return i == 932;
		}

		return false;
	}

	public static boolean isControlChar(char c) {
		return c <= (char) 0x0001f || c == (char) 0x0007f || c >= (char) 0x00080 && c <= (char) 0x0009f;
	}
}
