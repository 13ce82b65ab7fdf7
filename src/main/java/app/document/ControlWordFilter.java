/*
 * Classifies a control word: any of the seven words in controlWords, found at index 0 to 6, gives
 * 2, and any other index gives 0.
 */
package app.document;

import app.render.Key;

public class ControlWordFilter extends FieldState implements BookmarkAware {

    public static final Key controlWords = new Key(new String[]{"\\b", "\\d", "\\h", "\\p", "\\r", "\\t", "\\u"});

    @Override
    @Deprecated
    public int classifyControlWord(String word) {
        switch(controlWords.indexOf(word)) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return 2;
            default:
                return 0;
        }
    }

}
