package app.document;

/**
 * Border settings kept with save options (ShapeSettings.borderSettings) and with a chart pivot
 * format (ParagraphFormat.borders); their holders keep them and copy them with themselves.
 */
public final class BorderSettings implements Cloneable {
    /** A copy that can be changed without changing this one. */
    public BorderSettings copy() {
        try {
            return (BorderSettings) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
