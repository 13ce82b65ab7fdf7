package app.document;

/**
 * The layout style of a table cell (LayoutNode3.layoutState of a LayoutNode5): top and bottom
 * padding, the cell's border sides and shading, its vertical alignment, and whether its height is
 * fixed (children then do not size the cell). Shared like the other layout styles: equal styles
 * compare and hash on these fields.
 */
public final class BoxLayoutState extends Style3 {
    public int paddingTop;
    public int paddingBottom;
    public int verticalAlign;
    public boolean fixedHeight;
    public ShapeOutline borders;
    public PaintStyle shading;

    public BoxLayoutState(Owner owner) {
        super(owner);
    }

    public final ShapeOutline getBorders() {
        return borders;
    }

    public final PaintStyle getShading() {
        return shading;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!isSameClass(obj)) {
            return false;
        }
        BoxLayoutState other = (BoxLayoutState) obj;
        return paddingTop == other.paddingTop && paddingBottom == other.paddingBottom
                && verticalAlign == other.verticalAlign && fixedHeight == other.fixedHeight
                && java.util.Objects.equals(borders, other.borders) && java.util.Objects.equals(shading, other.shading);
    }

    @Override
    public final void computeHash() {
        hashInt(paddingTop);
        hashInt(paddingBottom);
        hashInt(verticalAlign);
        hashBool(fixedHeight);
        hashObject(borders);
        hashObject(shading);
    }
}
