package app.document;

import app.render.Item2;

/**
 * A CSS hash token (item type 3): '#' followed by a name, as in "#main" or "#fff". isId is set
 * when the name could start an identifier, so that the token can stand for an element id.
 */
public final class HashToken extends Item2 {
    public String value;
    public boolean isId;

    public HashToken(String value, boolean isId) {
        super(3);
        this.value = value;
        this.isId = isId;
    }
}
