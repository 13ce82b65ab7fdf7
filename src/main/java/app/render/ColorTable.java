package app.render;

/**
 * A PICT colour table: its seed, flags and the colours by index.
 */
public final class ColorTable {
    public final int seed;
    public final int flags;
    public final IndexedNodeMap<Color2> colors = new IndexedNodeMap<>(16);

    public ColorTable(int seed, int flags) {
        this.seed = seed;
        this.flags = flags;
    }
}
