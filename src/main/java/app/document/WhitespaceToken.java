package app.document;

/**
 * A run of white space among the tokens of a field's format or expression. An explicit one was
 * written on purpose (as a quoted or escaped space) and is kept; others only separate tokens, and
 * SpaceNormalizer drops those that stand between two font tokens.
 */
public final class WhitespaceToken {
    public final String text;
    public final boolean explicit;

    public WhitespaceToken(String text, boolean explicit) {
        this.text = text;
        this.explicit = explicit;
    }

    public boolean isExplicit() {
        return explicit;
    }

    @Override
    public String toString() {
        return text;
    }
}
