package app.document;

import java.util.Map;

/**
 * The ids one copy pass has handed out: each source id (null included) to its new id, so that
 * every node naming the same source id gets the same new one.
 */
public final class IdMap {
    /** Created on first use. */
    public Map<Integer, Integer> ids;

    /**
     * The new id for a source id: the one handed out before, else the next one (ids are handed out
     * from 1 in the order sources are first seen).
     */
    public int remap(int sourceId) {
        if (this.ids == null) {
            this.ids = new java.util.HashMap<>();
        }
        Integer id = this.ids.get(sourceId);
        if (id == null) {
            id = this.ids.size() + 1;
            this.ids.put(sourceId, id);
        }
        return id;
    }
}
