package app.document;

import app.render.StringUtils;
import java.util.Collection;

public final class TextRangeAppender {

	public static void appendRange(String str, Collection<String> items, int start, int length) {
		// length is an inclusive end index. For example, start 2 and length 5 give n = 4.
		int n = length - start + 1;

		if (start == 0 && n == str.length()) {
			items.add(str);
		} else {
			// Only the first character is tested, so a range starting with a space is emitted as
			// all spaces.
			if (str.charAt(start) == ' ') {
				// runs of spaces come from the shared table when it is long enough
				if (n < TextConstants.SPACES.length) {
					items.add(TextConstants.SPACES[n]);
				} else {
					items.add(StringUtils.repeat(' ', n));
				}
			} else {
				items.add(str.substring(start, start + n));
			}
		}
	}
}
