package app.document;

/**
 * Width property for the right border, registered as border-right-width.
 */
public final class BorderRightWidthProperty extends BorderWidthPropertyBase {
    public BorderRightWidthProperty() {
        super("border-right-width");
    }
}
