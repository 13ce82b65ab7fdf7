/*
 * Base for float layout inside one BlockBox2 context. The constructor gathers the ready FloatBoxes
 * from the context's bottom spacing and then its top spacing into floats. It also gathers the
 * children from firstChild up to the next line into positionedFloats, before a subclass's layout()
 * runs. The remaining helpers measure margins, float heights and box ranges against that state.
 */
package app.document;

import java.util.ArrayList;

/**
 * Performs floating boxes layout.
 */
public abstract class FloatLayoutHelper {

    public BlockBox2 layoutContext;
    public ArrayList<FloatBox> floats;
    public ArrayList<LayoutBox4> positionedFloats;

    public FloatLayoutHelper (BlockBox2 layoutContext) {
        this.layoutContext = layoutContext;

        // prepare floats, which will be used afterwards
        final ArrayList<FloatBox> floats =
                new ArrayList<FloatBox>();
        // Bottom-spacing floats are added before top-spacing floats, so floats keeps that order.
        collectFloats (floats, this.layoutContext.getBottomSpacing(false));
        collectFloats (floats, this.layoutContext.getTopSpacing(false));
        this.floats = floats;

        // The context's firstChild must be a LayoutBox4 for this cast to succeed.
        positionedFloats = this.layoutContext.collectChildren (
                (LayoutBox4) this.layoutContext.firstChild,
                this.layoutContext.getNextLine());
    }

    public abstract void layout();

    public static void collectFloats (
            ArrayList<FloatBox> floats, Spacing floatingBoxes) {

        if (floatingBoxes != null) {
            for (FloatBox box :
                        floatingBoxes) {
                // Boxes that are not ready are skipped, and a null spacing adds nothing.
                if (box.isReady()) {
                    floats.add (box);
                    @SuppressWarnings ("unused")
                    int index = floats.size();
                }
            }
        }
    }

    /**
     * Sums the suffix and prefix widths, skipping absent ones: 10 and 5 give 15. A vertical
     * context gives 0 regardless.
     */
    public final int marginWidth (LayoutBox4 box) {

        if (isZeroWidth()) {
            return 0;
        }

        int width = 0;
        if (box.suffix != null) {
            width += box.suffix.getWidth();
        }
        if (box.prefix != null) {
            width += box.prefix.getWidth();
        }

        return width;
    }

    /**
     * The owner casts run only when suffix is set and the orientation is horizontal. The owner
     * must then be a ColumnLayout2 with an AxisLayout.
     */
    public static boolean isFloatPlaced (LayoutBox4 box) {
        return (box.suffix == null
                || box.getOrientation().isVertical()
                || ((AxisLayout) ((ColumnLayout2) box.owner).layout).marginRight != 1);
    }

    public final int maxFloatHeight (app.render.ThousandthsRect bz) {

        int maxFloatHeight = 0;
        // Only a float whose zone top lies inside bz counts, and its extent height is compared,
        // not the zone's; with no such float the result is 0.
        for (FloatBox box : floats) {
            app.render.ThousandthsRect floatZone = box.getBounds (true);
            if (bz.containsY (floatZone.y)) {
                maxFloatHeight = Math.max (maxFloatHeight, box.getExtent().getHeight());
            }
        }

        return maxFloatHeight;
    }

    public final boolean isZeroWidth() {
        return layoutContext.getOrientation().isVertical();
    }

    /**
     * Walks back over skippable siblings in the same group; returns true when the walk reaches the
     * start or a sibling of another group.
     */
    public static boolean hasNoPrecedingSibling (LayoutBox4 box) {
        LayoutBox4 cit = (LayoutBox4) box.prevSibling;
        while (cit != null && cit.groupHead == box.groupHead
                && cit.isSkippable()) {
            cit = (LayoutBox4) cit.prevSibling;
        }
        return (cit == null || cit.groupHead != box.groupHead);
    }

    public static Edge selectParentOrSelf (Edge parent,
                                                                            Edge child) {

        ContainerBox container = (Container4) (
                (parent instanceof Container4)
                ? parent : null);
        // The child is chosen only when the parent is a Container4 whose content flags pass
        // hasFlag100; otherwise the parent is returned.
        return (container != null && CharRanges.hasFlag100 (
                ((ContainerContent) container.content).getFlags())) ? child : parent;
    }

    public static app.render.ThousandthsRect createBoxRange (
            LayoutBox4 box, int bottom) {

        LayoutBox4 tabsequence = box.groupHead;
        int left = 0;
        // left is the next sibling's right edge if that sibling shares the group head, else 0;
        // right is the parent's right edge when no earlier group sibling precedes the box. A next
        // sibling's right of 40 and a box right of 100 give x 40 and width 60.
        if (box.nextSibling != null
                && ((LayoutBox4) box.nextSibling).groupHead == tabsequence) {
            left = ((LayoutBox4) box.nextSibling).getRight();
        }
        int right = (hasNoPrecedingSibling (box))
                ? ((BlockBox2) box.getParent()).getRight()
                : box.getRight();
        return new app.render.ThousandthsRect (left, box.top, right - left, bottom - box.top);
    }

}
