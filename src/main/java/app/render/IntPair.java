/*
 * Holds a column count and a row count as a mutable pair.
 */
package app.render;

public final class IntPair {
    public int cols;
    public int rows;

    public IntPair(int cols, int rows) {
        this.cols = cols;
        this.rows = rows;
    }
}
