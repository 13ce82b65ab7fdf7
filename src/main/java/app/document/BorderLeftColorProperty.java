package app.document;

/**
 * Color property bound to the CSS name border-left-color.
 */
public final class BorderLeftColorProperty extends ColorProperty {
    public BorderLeftColorProperty() {
        super("border-left-color");
    }
}
