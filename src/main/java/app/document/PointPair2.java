package app.document;

/**
 * A point of a shape's vertices or wrap polygon: two geometry operands, each a plain coordinate
 * or a reference to a formula or adjust value.
 */
public final class PointPair2 {
    public final FormulaValue x;
    public final FormulaValue y;

    public PointPair2(FormulaValue x, FormulaValue y) {
        this.x = x;
        this.y = y;
    }

    /** A point with two plain coordinates. */
    public PointPair2(int x, int y) {
        this(new FormulaValue(x), new FormulaValue(y));
    }

    @Override
    public String toString() {
        return x + "," + y;
    }
}
