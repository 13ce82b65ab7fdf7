/*
 * Shifts a block's lines to the right or centre. It finds the rightmost extent of the child items
 * of the positioned floats and computes the free space left in the content area. Every item and
 * its prefix and suffix markers (unless skipsMarkers), and each float that isn't exempt, get that
 * space as their offset. If no space is left, nothing moves. For alignment 1, only half the space
 * is used.
 */
package app.document;

import app.render.MathUtil;
import app.render.ThousandthsRect;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public final class LineAlignmentAdjuster extends FloatLayoutHelper
{
    public int alignment;
    public boolean rtl;

    public LineAlignmentAdjuster(BlockBox2 m, int i)
    {
        super(m);

        alignment = i;

        rtl = (!m.isLeftToRight());
    }

    public static ArrayList<LayoutBox4> flattenItems(ArrayList<LayoutBox4> positioned) {

        ArrayList cell = new ArrayList();

        for (Iterator it = positioned.iterator(); it.hasNext(); ) {

            LayoutBox4 lb = (LayoutBox4)it.next();

            MathUtil.addAll(cell, lb.getChildren());
        }
        return cell;
    }

    /**
     * Types 6 and 7 are exempt only in right-to-left blocks; type 5, and type 1 with subtype 3,
     * are always exempt.
     */
    private boolean isExempt(AnchorInfo type) {
        return (type.type == 5) || ((type.type == 1) && (type.subType == 3)) || ((type.type == 7) && (rtl)) || ((type.type == 6) && (rtl));
    }

    @Override
    public final void layout()
    {
        int i = 0;

        ArrayList<LayoutBox4> positioned = flattenItems(positionedFloats);

        for (Iterator it = positioned.iterator(); it.hasNext(); ) {

            LayoutBox4 abox = (LayoutBox4)it.next();

            int width;
            // An empty item still counts its x position toward the extent.
            if (abox.isEmpty()) {
                width = 0;
            } else {
                LineBox line = abox.line;
                LineBox previous = FloatLayoutHelper.findPrevious(line, line.getStart());
                int previousWidth = previous == null ? 0 : previous.getWidth();
                ThousandthsRect range = FloatLayoutHelper.measureRange(abox, abox.getEnd());
                // Example: indent 10, previous width 200 and range width 150 give 210; with x = 40
                // the extent is 250.
                int max = Math.max(previousWidth, getRight(range) - range.left);
                width = getIndent(abox) + max;
            }

            i = Math.max(width + abox.x, i);
        }

        // Example: content left 0, width 1000, extent 250 gives k = 750, or 375 when centred.
        int k = layoutContext.getContentArea().left + layoutContext.getContentArea().width - i;
        // Content that fills or overflows the area leaves every offset and float unchanged.
        if (k <= 0) {
            return;
        }
        if (alignment == 1)
            k /= 2;
        for (ListIterator lc = positioned.listIterator(); lc.hasNext(); ) {

            LayoutBox4 box2 = (LayoutBox4)lc.next();

            box2.offset = k;

            if (!skipsMarkers())
            {
                if (box2.prefix != null)
                    box2.prefix.offset = k;

                if (box2.suffix != null)
                    box2.suffix.offset = k;
            }
        }
        for (FloatBox floatBox : floats) {

            boolean flag = false;

            if (floatBox.anchor.isPositioned()) {

                AnchorInfo anchor = floatBox.anchor;

                // Only positioned floats are checked; other floats are always shifted.
                flag = isExempt(anchor);
            }

            if (!flag)
            {
                // Invalidated before the new offset is set, so the float is laid out again with
                // it.
                floatBox.invalidate();
                floatBox.offset = k;
            }
        }
    }
}
