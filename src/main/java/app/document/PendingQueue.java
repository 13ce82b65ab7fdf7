package app.document;

import java.util.ArrayDeque;

/**
 * The work a layout node has queued: pairs of (data, matcher), kept in arrival order and taken
 * first in, first out.
 */
public final class PendingQueue {
    public final ArrayDeque<Object[]> entries = new ArrayDeque<>();
}
