package app.document;

/**
 * A property value built of parts rather than declared as one list of terms: a function value
 * such as linear-gradient(...), or the terms a shorthand gathers from its longhands.
 */
public class CompositeValue extends BorderStyle {
    public CompositeValue(CssKeyword term) {
        super(term);
    }

    public CompositeValue(CssValueList parts) {
        super(parts);
    }
}
