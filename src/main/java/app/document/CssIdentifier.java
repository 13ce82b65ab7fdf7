package app.document;

/**
 * An identifier (keyword) term such as auto or bold; its name is the term's text.
 */
public final class CssIdentifier extends CssKeyword {
    public CssIdentifier(String name) {
        super(IDENTIFIER, name);
    }
}
