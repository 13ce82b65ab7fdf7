package app.render;

/**
 * Splits text into parts that the same font can or cannot draw: advance() moves to the next
 * part, current() is its text, isUseOpacity tells that the font lacks its characters (so a
 * fallback font is needed) and index is the place in the font chain the font was taken from.
 */
public abstract class TextSplitter {
    public final String text;
    public int index;
    public boolean isUseOpacity;
    private int start;
    private int end;

    protected TextSplitter(String text) {
        this.text = text == null ? "" : text;
    }

    /** The font at the place in the font chain. */
    public abstract Element2 getEntry(int index);

    /** Moves to the next part; false when the text is used up. */
    public boolean advance() {
        start = end;
        if (start >= text.length()) {
            return false;
        }
        Element2 font = getEntry(index);
        boolean missing = lacks(font, text.codePointAt(start));
        int i = start;
        while (i < text.length()) {
            int code = text.codePointAt(i);
            if (lacks(font, code) != missing) {
                break;
            }
            i += Character.charCount(code);
        }
        end = i;
        isUseOpacity = missing;
        return true;
    }

    /** The text of the current part. */
    public String current() {
        return text.substring(start, end);
    }

    private static boolean lacks(Element2 font, int code) {
        return font == null || font.charMap.find(code) == null;
    }
}
