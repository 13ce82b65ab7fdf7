package app.document;

/**
 * A position among a run of blocks in flow order, counted from the first block: moveTo finds a
 * block by walking the chain (Edge.next) from the first and leaves its place in index. BlockBox2
 * reads it to number its lines and to give its own index.
 */
public final class Cursor {
    /** The first block of the run. */
    public Edge first;
    /** The block the cursor stands on, or null. */
    public Edge current;
    /** The place of current in the run, counted from 0; -1 when the cursor stands on none. */
    public int index = -1;

    public Cursor(Edge first) {
        this.first = first;
    }

    /** Moves to target; false (and index -1) when the run does not hold it. */
    public final boolean moveTo(Edge target) {
        int i = 0;
        for (Edge edge = first; edge != null; edge = edge.next) {
            if (edge == target) {
                current = edge;
                index = i;
                return true;
            }
            i++;
        }
        current = null;
        index = -1;
        return false;
    }
}
