package doc.render.math.common;

/**
 * Walks the code points of a text, joining surrogate pairs.
 */
public final class CodePointIterator {
    private final String text;
    private int index;

    public CodePointIterator(String text) {
        this.text = text;
    }

    public boolean hasNext() {
        return index < text.length();
    }

    public int next() {
        int codePoint = text.codePointAt(index);
        index += Character.charCount(codePoint);
        return codePoint;
    }
}
