/*
 * Alignment strategy that keeps two floats in one long: packPosition packs left and right,
 * unpackPosition reads a coordinate through MathUtil.unpackY, and toFloatPosition reads the low 32
 * bits. computeAlignedOffset places content of a given width against the extent unpacked from the
 * long.
 */
package app.document;

import app.render.MathUtil;

public abstract class TabAlignment extends TabBase {
    @Override
    public final long packPosition(float left, float right) {
        // Pack both coordinates into one long.
        return MathUtil.packFloats(left, right);
    }

    @Override
    public final float unpackPosition(long packed) {
        return MathUtil.unpackY(packed);
    }

    @Override
    public final float toFloatPosition(long packed) {
        // Read the low 32 bits as a float.
        return Float.intBitsToFloat((int) packed);
    }

    @Override
    public final float computeAlignedOffset(float width, long packed, int line, int index) {
        // Index 0 places content at the end, 1 centers it and 2 starts at 0. For example, extent
        // 100 and width 40 give 60, 30 and 0. Any other index throws.
        switch (index) {
            case 0:
                return MathUtil.unpackY(packed) - width;
            case 1:
                return (MathUtil.unpackY(packed) - width) / 2.0F;
            case 2:
                return 0.0F;
            default:
                throw new IllegalStateException("Unexpected node alignment.");
        }
    }

    @Override
    public final void layoutLeft(LayoutNode4 node, float width, ConstraintList list) {
        list.addMaxWidth(width, node);
    }

    @Override
    public final void layoutRight(LayoutNode4 node, long packed, ConstraintList list) {
        list.addAvailableExtent(MathUtil.unpackY(packed), node);
    }
}
