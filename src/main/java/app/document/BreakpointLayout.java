package app.document;

/**
 * The breakpoint rule of a snake layout (ECMA-376 Part 1, 21.4.2 "snake", bkpt): where a row of
 * nodes ends and the next begins. The search holds the rows (snakes) and the points placed so far,
 * at the scale that makes them fit into the canvas; add places one more node.
 */
public abstract class BreakpointLayout {
    public PathSearch search;
    /** The gap between rows, at scale 1. */
    public float weight;

    /**
     * start is the canvas size in flow coordinates, mode the continue direction (0 revDir, 1
     * sameDir) and offset the row kind (0 centred, 1 offset). The first row is opened at once.
     */
    public BreakpointLayout(long start, int mode, int offset, float weight) {
        this.weight = weight;
        this.search = new PathSearch(start, 1.0F, mode, offset, weight);
        this.search.commitSnake();
    }

    public abstract void add(NodeShape shape);
}
