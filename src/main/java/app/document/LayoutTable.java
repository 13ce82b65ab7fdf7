package app.document;

import java.util.HashMap;

/**
 * The layout templates of a layout document by layout id (getLayoutDocument().getLayouts()):
 * get answers null for an id with no template (LayoutBox3). Nothing in the tree fills it yet.
 */
public final class LayoutTable extends HashMap<Integer, LayoutTemplate> {
    public LayoutTemplate get(int id) {
        return super.get(id);
    }
}
