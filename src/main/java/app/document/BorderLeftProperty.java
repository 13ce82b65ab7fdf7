package app.document;

/**
 * The border-left shorthand: the left border's width, style and colour, in any order.
 */
public final class BorderLeftProperty extends BorderSideProperty {
    public BorderLeftProperty() {
        super("border-left", "border-left-width", "border-left-style", "border-left-color");
    }
}
