package app.render;

/**
 * The cells counted for the table row being written.
 */
public final class CellCounter {
    public int count;

    public int getCount() {
        return this.count;
    }
}
