package app.render;

/** A point with integer coordinates, as the polygon clipper works on them. */
public final class IntPoint {
    public int x;
    public int y;

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntPoint && ((IntPoint) o).x == x && ((IntPoint) o).y == y;
    }

    @Override
    public int hashCode() {
        return x * 31 + y;
    }
}
