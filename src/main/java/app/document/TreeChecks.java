package app.document;

/**
 * Checks on the order of a line's items that a caller relies on before it walks them.
 */
public final class TreeChecks {
    private TreeChecks() {
    }

    /**
     * Checks that first stands before last in the chain, that is, that the prev links from last
     * reach first (LineFitter then walks them back from last to first and would otherwise run
     * off the chain's start).
     */
    public static void verifyOrder(Edge last, Edge first) {
        for (Edge e = last; e != null; e = e.prev) {
            if (e == first) {
                return;
            }
        }
        throw new IllegalStateException("item is not before the line's last item");
    }
}
