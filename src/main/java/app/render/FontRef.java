package app.render;

/**
 * A font as a text style names it: a size, the style asked for (1 bold, 2 italic) and the
 * typeface, which is also the entry the records splitting its text look fonts up in.
 */
public class FontRef extends RecordSource {
    public final float size;
    public final int style;
    public final Element2 typeface;

    public FontRef(float size, int style, Element2 typeface) {
        this.size = size;
        this.style = style;
        this.typeface = typeface;
        this.entry = typeface;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FontRef)) {
            return false;
        }
        FontRef f = (FontRef) o;
        return size == f.size && style == f.style && typeface == f.typeface;
    }

    @Override
    public int hashCode() {
        return (Float.floatToIntBits(size) * 31 + style) * 31 + System.identityHashCode(typeface);
    }
}
