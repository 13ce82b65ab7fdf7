package app.document.core;

import app.render.LongList;

/**
 * A straight run of a path: its packed points in order (x in the low 32 bits, y in the high 32),
 * joined by lines. ArcPathBuilder adds one to lead from the current position to an arc's start.
 */
public final class PolylineElement {
    public final LongList points = new LongList();
}
