package app.document;

/**
 * The border-top shorthand: the top border's width, style and colour, in any order.
 */
public final class BorderTopProperty extends BorderSideProperty {
    public BorderTopProperty() {
        super("border-top", "border-top-width", "border-top-style", "border-top-color");
    }
}
