package app.document;

/**
 * The padding shorthand: the four paddings, one to four values (PaddingProperty is the base of the
 * -aw- paddings).
 */
public final class PaddingShorthandProperty extends BoxShorthandProperty {
    public PaddingShorthandProperty() {
        super("padding", false, "padding-top", "padding-right", "padding-bottom", "padding-left");
    }
}
