package app.document;

/**
 * The parameters of a snake layout (ECMA-376 Part 1, 21.4.2 "snake"), with the defaults the
 * standard gives: breakpoint bkpt (FormatUtil.BREAKPOINT: endCnv), its fixed count bkPtFixedVal,
 * continue direction contDir (sameDir), row offset off (ctr), flow direction flowDir (row), grow
 * direction grDir (tL), the nodes' alignment in their rows and the content's in the node.
 */
public final class FlowOptions {
    public int breakpoint = 1;
    public int breakpointFixedValue = 2;
    public int continueDirection = 1;
    public int offset = 0;
    public FlowDirection flowDirection = new RowFlow();
    public CornerResolver growDirection = new TopLeftGrowth();
    public int nodeHorzAlign = 0;
    public int nodeVertAlign = 1;
    public AlignmentParser sizing = new AlignmentParser();
}
