package app.document;

/**
 * Color property bound to the CSS name border-bottom-color.
 */
public final class BorderBottomColorProperty extends ColorProperty {
    public BorderBottomColorProperty() {
        super("border-bottom-color");
    }
}
