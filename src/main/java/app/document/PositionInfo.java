/*
 * Plain holder for a range's start and end nodes, offsets and texts.
 */
package app.document;

public final class PositionInfo
{
    public Node2 start;
    public int startOffset;
    public Node2 end;
    public int endOffset;
    public String startText;
    public String endText;
}
