package app.document;

/**
 * The margin shorthand: the four margins, one to four values.
 */
public final class MarginShorthandProperty extends BoxShorthandProperty {
    public MarginShorthandProperty() {
        super("margin", false, "margin-top", "margin-right", "margin-bottom", "margin-left");
    }
}
