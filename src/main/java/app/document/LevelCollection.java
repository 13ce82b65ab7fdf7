package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The levels of an abstract list (LayoutPosition3.children): one Style per level, numbered from 0.
 * A single-level list (level type 0) has one level, the others nine.
 */
public final class LevelCollection implements Iterable<Style> {
    public final ArrayList<Style> items = new ArrayList<>();

    /** An empty collection: the levels of a list that takes them from its style's list. */
    public LevelCollection() {
    }

    public LevelCollection(BaseNode2 document, int levelType) {
        int count = getLevelCount(levelType);
        for (int i = 0; i < count; i++) {
            items.add(new Style(document, i));
        }
    }

    /** How many levels a list of this type has: one for a single-level list (0), else nine. */
    public static int getLevelCount(int levelType) {
        return levelType == 0 ? 1 : 9;
    }

    public int getCount() {
        return items.size();
    }

    public Style get(int index) {
        return items.get(index);
    }

    /** A copy whose levels belong to document. */
    public LevelCollection cloneFor(BaseNode2 document) {
        LevelCollection copy = new LevelCollection();
        for (Style level : items) {
            copy.items.add(level.copyWithOwner(document));
        }
        return copy;
    }

    @Override
    public Iterator<Style> iterator() {
        return items.iterator();
    }
}
