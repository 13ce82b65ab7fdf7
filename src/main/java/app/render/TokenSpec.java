package app.render;

/**
 * Where a token sits in an expression's text: its start and end index and an offset into it.
 * MathUtil.createExpressionParser starts a parser at these (the end index it stores negated).
 * Nothing in the tree creates one yet.
 */
public final class TokenSpec {
    public int startIndex;
    public int endIndex;
    public int offset;

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
