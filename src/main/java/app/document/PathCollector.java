package app.document;

import app.render.Visitable;

import java.util.ArrayList;

/**
 * Collects drawn items (paths, text lines) in the order they are handed over, so a caller can
 * measure or re-place them afterwards.
 */
public final class PathCollector {
    public ArrayList<Visitable> items = new ArrayList<>();

    public void add(Visitable item) {
        items.add(item);
    }
}
