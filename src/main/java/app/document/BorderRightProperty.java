package app.document;

/**
 * The border-right shorthand: the right border's width, style and colour, in any order.
 */
public final class BorderRightProperty extends BorderSideProperty {
    public BorderRightProperty() {
        super("border-right", "border-right-width", "border-right-style", "border-right-color");
    }
}
