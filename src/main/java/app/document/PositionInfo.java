package app.document;

/**
 * Start and end of a range, each with a node, an offset and text.
 */
public final class PositionInfo
{
    public LayoutNode start;
    public int startOffset;
    public LayoutNode end;
    public int endOffset;
    public String startText;
    public String endText;
}
