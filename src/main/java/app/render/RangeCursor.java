package app.render;

import app.document.RangeMap;

/**
 * A position in a plex's list of character positions: the index reached and the position there
 * (the key the cursor's user compares against).
 */
public final class RangeCursor {
    public final RangeMap.Positions source;
    public int index;
    public int key;

    public RangeCursor(RangeMap.Positions source, int index) {
        this.source = source;
        this.index = index;
        this.key = source.get(index);
    }
}
