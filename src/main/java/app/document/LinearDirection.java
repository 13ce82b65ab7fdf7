package app.document;

import app.render.Key;
import app.render.MathUtil;

/**
 * The direction a linear layout (ECMA-376 Part 1, 21.4.2 "lin", linDir) lines its children up in:
 * its main axis is the one positions run along, the other is the cross axis. Sizes and positions
 * are packed with the width (x) in the low 32 bits, as LayoutNode4 keeps them.
 */
public abstract class LinearDirection {
    /** The linDir values; LinearLayoutPass.setLookup's cases follow this order. */
    public static final Key KEYS = new Key("fromL", "fromR", "fromT", "fromB");

    /** True for the directions whose main axis is horizontal. */
    public abstract boolean isHorizontal();

    /** True for the directions that run from the far edge back (fromR, fromB). */
    public abstract boolean isReversed();

    /** The extent of a packed size along the main axis. */
    public final float mainSize(long size) {
        return isHorizontal() ? Float.intBitsToFloat((int) size) : MathUtil.unpackY(size);
    }

    /** The extent of a packed size across the main axis. */
    public final float crossSize(long size) {
        return isHorizontal() ? MathUtil.unpackY(size) : Float.intBitsToFloat((int) size);
    }

    /** Packs a main and a cross extent into a size. */
    public final long pack(float main, float cross) {
        return isHorizontal() ? MathUtil.packFloats(main, cross) : MathUtil.packFloats(cross, main);
    }

    /**
     * Constrains the node to the given length along the main axis and to the cross extent across
     * it. Infinite extents add no constraint.
     */
    public final void setLength(LayoutNode4 node, float length, float cross) {
        ConstraintList constraints = node.context.constraints;
        if (isHorizontal()) {
            constraints.addMaxWidth(length, node);
            constraints.addAvailableExtent(cross, node);
        } else {
            constraints.addMaxWidth(cross, node);
            constraints.addAvailableExtent(length, node);
        }
    }

    /**
     * Lays the node out within the available size: only the cross extent is bounded, by the
     * available size or, where that is unbounded, by the drawing's size. The main extent is left
     * to the node, so the line shows how long it wants to be.
     */
    public final void measure(LayoutNode4 node, long available, long viewport) {
        float cross = crossSize(available);
        if (Float.isInfinite(cross)) {
            cross = crossSize(viewport);
        }
        int constraints = node.context.constraints.size();
        setLength(node, Float.POSITIVE_INFINITY, cross);
        node.layout();
        node.context.constraints.restore(constraints);
    }

    /**
     * The offset across the main axis of an item of the given cross extent in a line of the given
     * size. Horizontal lines align by the vertical code (0 b, 1 mid, 2 t), vertical ones by the
     * horizontal code (0 ctr, 1 l, 2 r), as FormatUtil numbers them.
     */
    public final float crossOffset(float itemCross, long size, int horizontalAlign, int verticalAlign) {
        float room = crossSize(size) - itemCross;
        int place;
        if (isHorizontal()) {
            place = verticalAlign == 0 ? 2 : verticalAlign == 1 ? 1 : 0;
        } else {
            place = horizontalAlign == 0 ? 1 : horizontalAlign == 1 ? 0 : 2;
        }
        if (place == 0) {
            return 0.0F;
        }
        return place == 1 ? room / 2.0F : room;
    }

    /**
     * The packed position of an item at the given main position and extent and cross offset in a
     * line of the given size. Reversed directions mirror the main position from the line's far end.
     */
    public final long place(float position, float length, float cross, long size) {
        float main = isReversed() ? mainSize(size) - position - length : position;
        return isHorizontal() ? MathUtil.pack(main, cross) : MathUtil.pack(cross, main);
    }
}
