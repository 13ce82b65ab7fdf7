package app.document;

import java.util.HashMap;

/**
 * A store of drawing and chart properties by id. A value is looked up in the overrides, then in
 * the store's own values, then along its parent link (the store it inherits from, such as a data
 * label's collection) and last in its defaults. A key that a store holds ends the look-up there,
 * even with a null value.
 */
public class PropertyBase {
    /** The values set on this store. */
    public HashMap<Integer, Object> values = new HashMap<>();
    /** The store this one inherits from, or null. */
    public ChainedNode parent;
    /** The defaults consulted after the inherited values, or null. */
    public ChainedNode defaults;
    /** Values that win over this store's own ones, or null when there are none. */
    public PropertyBase overrides;

    public void set(int key, Object value) {
        values.put(key, value);
    }

    /** The value in force for the key, or null when no store in the chain holds it. */
    public Object get(int key) {
        if (overrides != null && overrides.values.containsKey(key)) {
            return overrides.values.get(key);
        }
        PropertyBase holder = holderOf(key);
        return holder == null ? null : holder.values.get(key);
    }

    /** Whether the key is set on this store itself. */
    public boolean contains(int key) {
        return values.containsKey(key);
    }

    /** The number of values set on this store itself. */
    public int size() {
        return values.size();
    }

    /**
     * A copy with its own values and its own copy of the parent link; the defaults are shared, as
     * they are the same for every copy.
     */
    public PropertyBase copy() {
        PropertyBase copy = new PropertyBase();
        copy.values = new HashMap<>(values);
        copy.parent = parent == null ? null : parent.next();
        copy.defaults = defaults;
        copy.overrides = overrides == null ? null : overrides.copy();
        return copy;
    }

    private PropertyBase holderOf(int key) {
        if (values.containsKey(key)) {
            return this;
        }
        PropertyBase holder = holderIn(parent, key);
        return holder != null ? holder : holderIn(defaults, key);
    }

    private static PropertyBase holderIn(ChainedNode link, int key) {
        PropertyBase store = link == null ? null : link.getType();
        return store == null ? null : store.holderOf(key);
    }
}
