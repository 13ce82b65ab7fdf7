package app.document;

import java.util.Map;

/**
 * The ids one copy pass has handed out: each source id (null included) to its new id, so that
 * every node naming the same source id gets the same new one.
 */
public final class IdMap {
    /** Created on first use. */
    public Map<Integer, Integer> ids;
}
