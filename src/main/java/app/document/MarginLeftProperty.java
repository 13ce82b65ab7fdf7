package app.document;

/**
 * The left margin: a length, a percentage or a number where numbers are allowed.
 */
public final class MarginLeftProperty extends LengthPropertyBase {
    public MarginLeftProperty() {
        super("margin-left");
    }
}
