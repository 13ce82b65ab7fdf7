package app.document;

/**
 * The font part of a chart element's PropertySet, made on first use; fontSize is in the units the
 * layout measures line heights in.
 */
public final class FontProps implements Cloneable {
    public int fontSize;

    public FontProps copy() {
        try {
            return (FontProps) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
