package app.document;

import app.render.IndexedNodeMap;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The paragraph ids a DOCX reader meets: the durable ids and paragraph ids taken so far
 * (usedParaIds), each paragraph's ids by paragraph id (map), the paragraph nodes by id (nodes), the
 * links from a paragraph to its parent (links) and the id records to copy onto the nodes (infos).
 */
public final class IdTracker {
    public final HashSet<Integer> durableIds = new HashSet<>();
    public final HashSet<Integer> usedParaIds = new HashSet<>();
    public final HashMap<Integer, FormatState4> map = new HashMap<>();
    public final HashMap<Integer, Node2> nodes = new HashMap<>();
    public final IndexedNodeMap<ParaIdLink> links = new IndexedNodeMap<>();
    public final HashMap<Integer, ParaIdInfo> infos = new HashMap<>();

    /**
     * A positive id not in used, which it then records: one past the largest id taken, or the
     * first free one above 0 when that would overflow. kind names the ids in the error when none
     * is left.
     */
    public static int nextUnique(HashSet<Integer> used, String kind) {
        int largest = 0;
        for (int id : used) {
            largest = Math.max(largest, id);
        }
        int candidate = largest < Integer.MAX_VALUE ? largest + 1 : 1;
        while (used.contains(candidate)) {
            if (candidate == Integer.MAX_VALUE) {
                throw new IllegalStateException("No unused " + kind + " is left.");
            }
            candidate++;
        }
        used.add(candidate);
        return candidate;
    }
}
