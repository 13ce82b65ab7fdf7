package app.document;

/**
 * Width property for the bottom border, registered as border-bottom-width.
 */
public final class BorderBottomWidthProperty extends BorderWidthPropertyBase {
    public BorderBottomWidthProperty() {
        super("border-bottom-width");
    }
}
