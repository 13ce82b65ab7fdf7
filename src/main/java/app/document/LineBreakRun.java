package app.document;

/**
 * A line item for a line break: a BreakNode, so LineBreaker2 ends the line at it. RunBuilder's
 * findAnchorRun passes over it when looking back for the run a marker anchors to.
 * Nothing in the tree creates one yet; its maker gives the type code of the break it stands for
 * (LineBreaker emits 21514 for a line end, 21515 or 10785 for a new line), which the Edge type-code
 * chain reads.
 */
public class LineBreakRun extends BreakNode {
    public int typeCode;

    @Override
    public int getTypeCode() {
        return typeCode;
    }
}
