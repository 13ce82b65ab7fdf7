/*
 * Groups the four PaddingValue sides of a ComputedStyle, each built with the parent, a side index
 * (top 3, right 2, bottom 0, left 1) and its CSS property name. apply copies all four sides from a
 * PathData. needsUpdate is true when any side is set or modified.
 */
package app.document;

public final class PaddingSet {
    public PaddingValue left;
    public PaddingValue right;
    public PaddingValue top;
    public PaddingValue bottom;

    public PaddingSet(ComputedStyle parent) {
        top = new PaddingValue(parent, 3, "padding-top");
        right = new PaddingValue(parent, 2, "padding-right");
        bottom = new PaddingValue(parent, 0, "padding-bottom");
        left = new PaddingValue(parent, 1, "padding-left");
    }

    public final boolean hasPadding() {
        return top.isSet() || right.isSet() || bottom.isSet() || left.isSet();
    }

    public final void apply(PathData data) {
        top.set(data.getTop());
        right.set(data.getRight());
        bottom.set(data.getBottom());
        left.set(data.getLeft());
    }

    public final boolean needsUpdate() {
        return hasPadding() || top.isModified() || right.isModified() || bottom.isModified() || left.isModified();
    }
}
