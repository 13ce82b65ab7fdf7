package app.render;

/** Steps through the glyphs of a run's display text, which holds one glyph index per character. */
public final class GlyphIterator {
    private final String text;
    private int index;

    public GlyphIterator(String text) {
        this.text = text == null ? "" : text;
    }

    public boolean hasNext() {
        return index < text.length();
    }

    public int next() {
        if (!hasNext()) {
            throw new java.util.NoSuchElementException();
        }
        return text.charAt(index++);
    }
}
