package app.document;

/**
 * The border-width shorthand: the four border widths, one to four values.
 */
public final class BorderWidthProperty extends BoxShorthandProperty {
    public BorderWidthProperty() {
        super("border-width", false, "border-top-width", "border-right-width", "border-bottom-width", "border-left-width");
    }
}
