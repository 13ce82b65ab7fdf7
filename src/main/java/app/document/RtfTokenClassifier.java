/*
 * Classifies the keywords \s and \t as 2 and every other word as 0, using KNOWN_WORDS.
 */
package app.document;

import app.render.Key;

public class RtfTokenClassifier extends FieldState implements BookmarkAware {

	public static final Key KNOWN_WORDS = new
		Key(new String[] { "\\s", "\\t" });

	@Override
	@Deprecated
	public int classifyWord(String word) {
		int index = KNOWN_WORDS.indexOf(word);
		if (index==0 || index==1)
			return 2;
		else return 0;
	}
}
