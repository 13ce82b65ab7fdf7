package app.document;

/**
 * The bottom margin: a length, a percentage or a number where numbers are allowed.
 */
public final class MarginBottomProperty extends LengthPropertyBase {
    public MarginBottomProperty() {
        super("margin-bottom");
    }
}
