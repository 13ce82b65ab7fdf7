/*
 * A mutable pair of int coordinates compared by value; UNSET holds Integer.MIN_VALUE on both axes
 * as a marker.
 */
package app.document;

public final class IntPoint {
    public static IntPoint UNSET = new IntPoint(Integer.MIN_VALUE, Integer.MIN_VALUE);
    public int xCoord;
    public int yCoord;

    public IntPoint(int x, int y) {
        this.xCoord = x;
        this.yCoord = y;
    }

    public IntPoint() {
    }

    @Override
    public final boolean equals(Object other) {
        if (other != null && IntPoint.class == other.getClass()) {
            IntPoint point = (IntPoint) other;
            return this.xCoord == point.xCoord && this.yCoord == point.yCoord;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The multiplication may overflow and wrap, and equal points still always get equal
        // hashes.
        return this.xCoord * 397 ^ this.yCoord;
    }

    /**
     * Compares coordinates only, with no null or class check, so a null argument throws
     * NullPointerException.
     */
    public static boolean equalCoords(IntPoint a, IntPoint b) {
        return a.xCoord == b.xCoord && a.yCoord == b.yCoord;
    }
}
