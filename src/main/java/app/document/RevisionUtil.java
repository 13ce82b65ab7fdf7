package app.document;

/**
 * Tracked-move lookups.
 */
public final class RevisionUtil {
    private RevisionUtil() {
    }

    /**
     * The range start that the move range end shares its id with: a move-to range start (node type
     * 15) when moveTo, else a move-from range start (13); null when the document holds none.
     */
    public static RangeDetails getRevision(Node2 end, boolean moveTo) {
        int id = ((RangeEnd) end).id;
        NodeList3<Node2> starts = new NodeList3<>(end.getDocument(), moveTo ? 15 : 13, true);
        for (int i = 0; i < starts.getCount(); i++) {
            RangeDetails start = (RangeDetails) starts.get(i);
            if (start.id == id) {
                return start;
            }
        }
        return null;
    }
}
