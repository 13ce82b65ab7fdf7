package app.document;

import app.render.Item2;

/**
 * A style sheet token that carries text: an identifier, function name, string, URL, hash or
 * number as written. type is the token kind (0 identifier, 1 function, ...).
 */
public class StringToken extends Item2 {
    public final String value;

    public StringToken(int type, String value) {
        super(type);
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
