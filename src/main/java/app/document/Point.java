package app.document;

import app.render.MathUtils;

public final class Point {
    public double xCoord;
    public double yCoord;

    public Point() {
    }

    public Point(double d, double d2) {
        this.xCoord = d;
        this.yCoord = d2;
    }

    /**
     * True only when both coordinates are finite; the default constructor gives (0, 0).
     */
    public final boolean isFinite() {
        return Double.isFinite(this.xCoord) && Double.isFinite(this.yCoord);
    }

    /**
     * True when both coordinates are zero, as for the size of a shape with no bounds.
     */
    public final boolean isEmpty() {
        return this.xCoord == 0 && this.yCoord == 0;
    }
}
