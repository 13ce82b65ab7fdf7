package app.document;

/** The kind of a line and the indent it starts at (negative for a hanging indent). */
public final class LineState {
    public int kind;
    public int indent;
}
