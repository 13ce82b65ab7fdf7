package app.document;

/**
 * The border-style shorthand: the four border styles, one to four values (BorderStyleProperty is
 * the base of the longhands).
 */
public final class BorderStyleShorthandProperty extends BoxShorthandProperty {
    public BorderStyleShorthandProperty() {
        super("border-style", false, "border-top-style", "border-right-style", "border-bottom-style", "border-left-style");
    }
}
