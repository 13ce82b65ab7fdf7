package app.document;

import app.render.MathUtils;

/**
 * Finds where LineBreaker2 may break a word that overflows the line. No hyphenation patterns are in
 * the tree, so the places offered are the ones the text marks: a hyphen, U+2010, a soft hyphen
 * (U+00AD) or the document's optional hyphen mark U+001F. Whether a container's item may be broken
 * at all is LineFitter.isBreakable's test.
 */
public final class BreakFinder {

    /** The fill's tab state and the container (line) being filled, as LineBreaker2 sets them. */
    public TabState tabs;
    public Container4 container;

    public static boolean isApplicable(Container4 container, int type) {
        return LineFitter.isBreakable(container, type);
    }

    /**
     * The word the position stands in, in a buffer of its own: first is 0, count the characters from
     * the word's start through the position, end the word's length. Null when the position is not
     * in a word.
     */
    public TextBuffer findRange(TextCursor position, IntHolder first, IntHolder count, IntHolder end) {
        RangeCursor cursor = new RangeCursor(position.getStory(), null);
        cursor.seekToMark(position);
        if (!isWordChar(cursor.charAt())) {
            return null;
        }
        int before = 0;
        while (!cursor.isAtStart()) {
            cursor.movePrevious();
            if (!isWordChar(cursor.charAt())) {
                cursor.moveNext();
                break;
            }
            before++;
        }
        TextBuffer buffer = new TextBuffer((byte) 0);
        while (true) {
            char c = cursor.charAt();
            if (!isWordChar(c)) {
                break;
            }
            buffer.writeChar(c);
            if (cursor.isAtEnd() || !cursor.moveNext()) {
                break;
            }
        }
        char[] chars = buffer.updateChars();
        first.value = 0;
        count.value = before + 1;
        end.value = chars.length;
        return buffer;
    }

    /**
     * Steps the cursor back through the word it stands in to the nearest hyphenation mark and leaves
     * it there (true). Without one the cursor goes back where it was (false). The tab state, extra
     * width and previous position LineBreaker2 passes are not read: no character widths reach here.
     */
    public static boolean shrinkToFit(Container4 container, TabState tabs, int extra, RangeCursor cursor, int previousPosition) {
        if (!isApplicable(container, cursor.currentSpan().getTypeCode())) {
            return false;
        }
        BoxItem2 span = cursor.currentSpan();
        int count = cursor.getCount();
        while (true) {
            char c = cursor.charAt();
            if (!isWordChar(c)) {
                break;
            }
            if (isHyphenMark(c)) {
                return true;
            }
            if (cursor.isAtStart() || !cursor.movePrevious()) {
                break;
            }
        }
        cursor.seekTo(span, count);
        return false;
    }

    static boolean isHyphenMark(char c) {
        return MathUtils.isBreakChar(c);
    }

    static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || isHyphenMark(c);
    }
}
