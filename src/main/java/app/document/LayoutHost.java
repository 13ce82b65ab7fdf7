package app.document;

/**
 * The layout owner of a section box (LayoutBox4.layoutOwner): its layout data, the axis layout
 * whose content size, width and vertical alignment PageLayoutEngine reads; PositionAligner is
 * made against it. Nothing in the tree creates it yet.
 */
public class LayoutHost {
    public AxisLayout layoutData;
}
