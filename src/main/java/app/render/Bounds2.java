package app.render;

/**
 * Integer extremes of a set of points; empty until the first point is added.
 */
public final class Bounds2 {
    public int minX = Integer.MAX_VALUE;
    public int minY = Integer.MAX_VALUE;
    public int maxX = Integer.MIN_VALUE;
    public int maxY = Integer.MIN_VALUE;

    public void add(int x, int y) {
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
    }

    public boolean isEmpty() {
        return minX > maxX;
    }
}
