package app.document;

/**
 * The border-bottom shorthand: the bottom border's width, style and colour, in any order.
 */
public final class BorderBottomProperty extends BorderSideProperty {
    public BorderBottomProperty() {
        super("border-bottom", "border-bottom-width", "border-bottom-style", "border-bottom-color");
    }
}
