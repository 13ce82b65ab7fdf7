package app.render;

/** Steps through the code points of a string; surrogate pairs make one code point. */
public class TokenIterator {
    public String text;
    public int offset;
    public int index;

    public TokenIterator(String text) {
        this.text = text == null ? "" : text;
    }

    public final boolean hasNext() {
        return offset < text.length();
    }

    /** The next code point; index counts the code points read. */
    public final int next() {
        if (!hasNext()) {
            throw new java.util.NoSuchElementException();
        }
        int cp = text.codePointAt(offset);
        offset += Character.charCount(cp);
        index++;
        return cp;
    }
}
