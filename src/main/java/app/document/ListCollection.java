package app.document;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * The document's list table (BaseNode2.lists), as in OOXML numbering: the abstract lists
 * (LayoutPosition3, w:abstractNum, keyed by their id) that hold the levels, the list instances
 * (StyleRun, w:num, keyed by their id) that paragraphs name by key 1120 and that refer to an
 * abstract list with level overrides, and the picture bullets the levels may show.
 * Iteration runs over the instances.
 */
public final class ListCollection implements Iterable<StyleRun> {
    public final BaseNode2 document;
    public final ArrayList<LayoutPosition3> abstractLists = new ArrayList<>();
    public final ArrayList<StyleRun> instances = new ArrayList<>();
    public final ArrayList<ShapeNode> pictureBullets = new ArrayList<>();
    /** w:numIdMacAtCleanup. */
    public int cleanupValue;

    public ListCollection(BaseNode2 document) {
        this.document = document;
    }

    /** The abstract list with this id, or null. */
    public LayoutPosition3 get(int id) {
        for (LayoutPosition3 list : abstractLists) {
            if (list.position == id) {
                return list;
            }
        }
        return null;
    }

    /** The abstract list with this w:nsid (its id), or null. */
    public LayoutPosition3 findByNsid(int nsid) {
        return get(nsid);
    }

    /** An abstract list id no list uses yet: one above the largest. */
    public int nextIdentifier() {
        int max = 0;
        for (LayoutPosition3 list : abstractLists) {
            max = Math.max(max, list.position);
        }
        return max + 1;
    }

    public void addInstance(StyleRun instance) {
        instances.add(instance);
    }

    /** The list instance with this id (a paragraph's key 1120), or null. */
    public StyleRun getById(int listId) {
        for (StyleRun instance : instances) {
            if (instance.position == listId) {
                return instance;
            }
        }
        return null;
    }

    /** The number of list instances. */
    public int getCount() {
        return instances.size();
    }

    @Override
    public Iterator<StyleRun> iterator() {
        return instances.iterator();
    }

    /** Orders the abstract lists and the instances by id once reading is done. */
    public void prepare() {
        Collections.sort(abstractLists);
        Collections.sort(instances);
    }

    /** Drops each instance's resolved abstract list, so the next use looks it up again by id. */
    public void clearCache() {
        for (StyleRun instance : instances) {
            instance.cachedStyle = null;
        }
    }

    /**
     * Puts the paragraph properties (indents, tabs) of the list level that source names by keys
     * 1120 and 1110 into target. A list id of 0 or one no instance has changes nothing.
     */
    public void applyNumbering(Block source, Block target) {
        Object listId = source.getProperty(1120);
        if (!(listId instanceof Integer)) {
            return;
        }
        StyleRun instance = getById((Integer) listId);
        if (instance == null) {
            return;
        }
        Style level = instance.getFontSpec(source.getListLevel());
        level.getAttributes().applyTo(target, null);
    }

    /**
     * A new list: an abstract list of this level type (0 single-level, else nine levels) with a
     * free id, and an instance of it with a free id, which is returned.
     */
    public StyleRun addList(int levelType) {
        LayoutPosition3 abstractList = new LayoutPosition3((Document2) document, nextIdentifier(), levelType, 0);
        abstractLists.add(abstractList);
        StyleRun instance = new StyleRun(abstractList, nextInstanceId());
        addInstance(instance);
        return instance;
    }

    /** A list instance id no instance uses yet: one above the largest, at least 1. */
    public int nextInstanceId() {
        int newId = 1;
        for (StyleRun own : instances) {
            newId = Math.max(newId, own.position + 1);
        }
        return newId;
    }

    /**
     * Copies source's list instance listId, with its abstract list, into this table and returns
     * the id it has here. A list of this document keeps its id; an equal instance already here is
     * used again; an abstract list id already taken here is replaced by a free one.
     */
    public int importList(BaseNode2 source, int listId) {
        if (source == document) {
            return listId;
        }
        StyleRun instance = source.lists.getById(listId);
        if (instance == null) {
            return 0;
        }
        for (StyleRun own : instances) {
            if (own.equals(instance)) {
                return own.position;
            }
        }
        LayoutPosition3 abstractList = instance.getStyleCache();
        int abstractId = abstractList.position;
        if (get(abstractId) != null) {
            abstractId = nextIdentifier();
        }
        abstractLists.add(abstractList.copyFor((Document2) document, abstractId));
        int newId = nextInstanceId();
        StyleRun copy = instance.copyWithDocument((Document2) document, newId);
        copy.styleId = abstractId;
        addInstance(copy);
        return newId;
    }

    public void addPictureBullet(ShapeNode bullet) {
        pictureBullets.add(bullet);
    }

    public ShapeNode getPictureBullet(int index) {
        return pictureBullets.get(index);
    }

    public int getPictureBulletCount() {
        return pictureBullets.size();
    }
}
