package app.document;

/**
 * The border-color shorthand: the four border colours, one to four values.
 */
public final class BorderColorProperty extends BoxShorthandProperty {
    public BorderColorProperty() {
        super("border-color", false, "border-top-color", "border-right-color", "border-bottom-color", "border-left-color");
    }
}
