package app.document;

/**
 * Where one token of a field instruction stands: the runs of its first and last characters, the
 * runs inside its quotes (the same as start and end for an unquoted token), and its styled text.
 */
public final class TokenSpan {
    public Node2 start;
    public Node2 end;
    public Node2 innerStart;
    public Node2 innerEnd;
    public RtfText text;

    public TokenSpan(Node2 start, Node2 end, Node2 innerStart, Node2 innerEnd, RtfText text) {
        this.start = start;
        this.end = end;
        this.innerStart = innerStart;
        this.innerEnd = innerEnd;
        this.text = text;
    }

    /** The token's characters with the run properties they stand in. */
    public RtfText source() {
        return this.text;
    }
}
