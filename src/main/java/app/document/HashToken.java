package app.document;

/**
 * A CSS hash token (item type 3): '#' followed by a name, as in "#main" or "#fff". isId is set
 * when the name could start an identifier, so that the token can stand for an element id. It is
 * a StringToken, whose value the style sheet parser reads as a hex colour.
 */
public final class HashToken extends StringToken {
    public boolean isId;

    public HashToken(String value, boolean isId) {
        super(3, value);
        this.isId = isId;
    }
}
