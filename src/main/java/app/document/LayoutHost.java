package app.document;

/**
 * The layout owner of a section box (LayoutBox4.layoutOwner): its layout data, the axis layout
 * whose content size, width and vertical alignment PageLayoutEngine reads; PositionAligner is
 * made against it. Nothing in the tree creates it yet.
 */
public class LayoutHost {
    public AxisLayout layoutData;

    /**
     * The width range of the owner packed as two ints: the high 32 bits the full width, the low 32
     * bits the inset taken from it, so that their difference is the width left for content
     * (PageLayoutEngine: a header/footer box gets that as its content width). The inset is the
     * padding of as many sides as sides asks for (2: both); fromOrigin measures the full width from
     * the origin x. Both readings are the project's own choice.
     */
    public long measureRange(int sides, boolean fromOrigin) {
        AxisLayout axis = layoutData;
        if (axis == null) {
            return 0L;
        }
        int full = fromOrigin ? axis.x + axis.width : axis.width;
        int inset = axis.padX * sides;
        return ((long) full << 32) | (inset & 0xFFFFFFFFL);
    }
}
