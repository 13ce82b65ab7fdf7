package app.document;

import java.util.Arrays;

/**
 * Formatting properties keyed by an int id, kept sorted by key. A map that an ObjectPool has
 * shared is emptied and reads its entries through its pool entry's container until it is made
 * writable again. Subclasses name their defaults through getDefaults.
 */
public class PropertyMap implements Copyable, Cloneable {
    /** The cell border keys: right, top left, top, top right, left to right, right to left. */
    public static final int[] BORDER_KEYS = {3110, 3120, 3130, 3140, 3150, 3160};

    /** A map with no entries, the defaults of a map that names none. */
    public static final PropertyMap EMPTY = new PropertyMap();

    /** The pool entry while this map is pooled; null otherwise. */
    public FrameState poolEntry;

    private int[] keys = new int[4];
    private Object[] values = new Object[4];
    private int count;

    public PropertyMap() {
    }

    /** The map whose entries reads see: the pool's container while this map is shared. */
    private PropertyMap data() {
        return getShareState() == 2 ? poolEntry.container : this;
    }

    /** 0 when not pooled, 1 when this map is the pool's container, 2 when it reads another's. */
    public final int getShareState() {
        if (poolEntry == null) {
            return 0;
        }
        return poolEntry.container == this ? 1 : 2;
    }

    /** Takes this map out of its pool, so that it can be changed without changing the others. */
    public final void ensureWritable() {
        if (poolEntry == null) {
            return;
        }
        if (poolEntry.target != null) {
            poolEntry.target.release(this);
            return;
        }
        PropertyMap source = data();
        poolEntry = null;
        if (source != this) {
            for (int i = 0; i < source.count; i++) {
                setProperty(source.keys[i], source.values[i]);
            }
        }
    }

    public final int getCount() {
        return data().count;
    }

    /** The index of key, or a negative number when the key is absent. */
    public final int indexOf(int key) {
        PropertyMap d = data();
        return Arrays.binarySearch(d.keys, 0, d.count, key);
    }

    public final int getKeyAt(int index) {
        return data().keys[index];
    }

    public final Object getValueAt(int index) {
        return data().values[index];
    }

    /** The value stored for key in this map, or null. */
    public Object getProperty(int key) {
        int index = indexOf(key);
        return index >= 0 ? data().values[index] : null;
    }

    public final boolean hasProperty(int key) {
        return indexOf(key) >= 0;
    }

    /** The stored value, or the default for key when none is stored. */
    public Object getInheritedValue(int key) {
        Object value = getProperty(key);
        return value != null ? value : getDefault(key);
    }

    /** The value that getDefaults holds for key, or null. */
    public final Object getDefault(int key) {
        PropertyMap defaults = getDefaults();
        return defaults == null || defaults == this ? null : defaults.getProperty(key);
    }

    /** The map of default values; getDocument's map unless a subclass names another. */
    public PropertyMap getDefaults() {
        return getDocument();
    }

    /** The shared map of document defaults behind this one. */
    public PropertyMap getDocument() {
        return EMPTY;
    }

    /** The value read without defaults; subclasses that keep a fallback answer from it. */
    public Object getRawValue(int key) {
        return getProperty(key);
    }

    /** The value for key as this map resolves it; subclasses may look further than their own. */
    public Object getValue(int key) {
        return getProperty(key);
    }

    /** Stores value for key the way this map stores values; subclasses may check or mark it. */
    public void putValue(int key, Object value) {
        setProperty(key, value);
    }

    /** Drops the value stored for key, so that a later read finds it afresh. */
    public void updateAt(int key) {
        removeProperty(key);
    }

    /** Empties the map. */
    public void reset() {
        clear();
    }

    /** Stores value for key, replacing any value there; a null value removes the key. */
    public void setProperty(int key, Object value) {
        if (value == null) {
            removeProperty(key);
            return;
        }
        ensureWritable();
        int index = Arrays.binarySearch(keys, 0, count, key);
        if (index >= 0) {
            values[index] = value;
            return;
        }
        index = -index - 1;
        if (count == keys.length) {
            keys = Arrays.copyOf(keys, count * 2);
            values = Arrays.copyOf(values, count * 2);
        }
        System.arraycopy(keys, index, keys, index + 1, count - index);
        System.arraycopy(values, index, values, index + 1, count - index);
        keys[index] = key;
        values[index] = value;
        count++;
    }

    /** Stores value for key when store is set; otherwise drops the key, so that the default applies. */
    public final void setWithFlag(int key, Object value, boolean store) {
        if (store) {
            setProperty(key, value);
        } else {
            removeProperty(key);
        }
    }

    public void removeProperty(int key) {
        int index = indexOf(key);
        if (index >= 0) {
            removeAt(index);
        }
    }

    public final void removeAt(int index) {
        ensureWritable();
        System.arraycopy(keys, index + 1, keys, index, count - index - 1);
        System.arraycopy(values, index + 1, values, index, count - index - 1);
        count--;
        values[count] = null;
    }

    public final void clear() {
        ensureWritable();
        Arrays.fill(values, 0, count, null);
        count = 0;
    }

    /**
     * Puts this map's entries into target, only those whose keys are listed when keys is not null.
     * Copyable values are copied, so the two maps share none.
     */
    public final void applyTo(PropertyMap target, int[] keys) {
        PropertyMap d = data();
        for (int i = 0; i < d.count; i++) {
            int key = d.keys[i];
            if (keys != null && indexIn(keys, key) < 0) {
                continue;
            }
            Object value = d.values[i];
            target.setProperty(key, value instanceof Copyable ? ((Copyable) value).copy() : value);
        }
    }

    /** Puts this map's value for key into target, a Copyable value copied; an absent key leaves target as it is. */
    public final void copyAttribute(PropertyMap target, int key) {
        Object value = getProperty(key);
        if (value != null) {
            target.setProperty(key, value instanceof Copyable ? ((Copyable) value).copy() : value);
        }
    }

    /**
     * Fills this map from source: the value for key, or with key -1 every entry, that this map does
     * not hold yet (values already here stay). Copyable values are copied.
     */
    public final void insertAt(PropertyMap source, int key) {
        for (int i = 0; i < source.getCount(); i++) {
            int sourceKey = source.getKeyAt(i);
            if ((key == -1 || sourceKey == key) && !hasProperty(sourceKey)) {
                Object value = source.getValueAt(i);
                setProperty(sourceKey, value instanceof Copyable ? ((Copyable) value).copy() : value);
            }
        }
    }

    /**
     * Lays this map's entries (those listed in keys, all when keys is null) over target, replacing
     * target's values, as the map is taken off the holder it was kept for: an item list's revision
     * set handing its values back to its owner. The owner link (key 9999) is not handed on.
     */
    public final void unlink(PropertyMap target, int[] keys) {
        PropertyMap d = data();
        for (int i = 0; i < d.count; i++) {
            int key = d.keys[i];
            if (key == 9999 || keys != null && indexIn(keys, key) < 0) {
                continue;
            }
            Object value = d.values[i];
            target.setProperty(key, value instanceof Copyable ? ((Copyable) value).copy() : value);
        }
    }

    /**
     * Whether a and b hold equal values for every key, leaving out the keys in ignored; a null
     * map counts as empty.
     */
    public static boolean isSameProperties(PropertyMap a, PropertyMap b, int[] ignored) {
        if (a == b) {
            return true;
        }
        PropertyMap first = a == null ? EMPTY : a;
        PropertyMap second = b == null ? EMPTY : b;
        return first.containsAllOf(second, ignored) && second.containsAllOf(first, ignored);
    }

    private boolean containsAllOf(PropertyMap other, int[] ignored) {
        for (int i = 0; i < other.getCount(); i++) {
            int key = other.getKeyAt(i);
            if (ignored != null && indexIn(ignored, key) >= 0) {
                continue;
            }
            if (!java.util.Objects.equals(getProperty(key), other.getValueAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static int indexIn(int[] array, int key) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /** A map of the same class with the same entries, Copyable values copied, and no pool entry. */
    @Override
    public PropertyMap copy() {
        PropertyMap source = data();
        PropertyMap result;
        try {
            result = (PropertyMap) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        result.poolEntry = null;
        result.keys = Arrays.copyOf(source.keys, Math.max(source.count, 4));
        result.values = new Object[result.keys.length];
        result.count = source.count;
        for (int i = 0; i < source.count; i++) {
            Object value = source.values[i];
            result.values[i] = value instanceof Copyable ? ((Copyable) value).copy() : value;
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    /** Maps with equal entries are equal, so a pool finds them under one key. */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        PropertyMap that = (PropertyMap) other;
        return getCount() == that.getCount() && isSameProperties(this, that, null);
    }

    @Override
    public int hashCode() {
        PropertyMap d = data();
        int hash = 1;
        for (int i = 0; i < d.count; i++) {
            hash = 31 * hash + d.keys[i];
            hash = 31 * hash + (d.values[i] == null ? 0 : d.values[i].hashCode());
        }
        return hash;
    }

    /**
     * Puts this map's entries into target except those whose value the pair's destination
     * attributes already give for the same key, so that only the differences from the
     * destination style land on target. Copyable values are copied.
     * <p>
     * pair is typed Object, not AttributePair: with two unrelated parameter types the many
     * applyTo(target, null) calls of the tree would be ambiguous between this method and
     * applyTo(PropertyMap, int[]). Typed Object, such a call binds to the int[] one, which copies
     * every entry just as a null pair does here.
     */
    public final void applyTo(PropertyMap target, Object pairValue) {
        AttributePair pair = (AttributePair) pairValue;
        PropertyMap d = data();
        for (int i = 0; i < d.count; i++) {
            int key = d.keys[i];
            Object value = d.values[i];
            if (pair != null && pair.destination != null
                    && java.util.Objects.equals(value, pair.destination.getProperty(key))) {
                continue;
            }
            target.setProperty(key, value instanceof Copyable ? ((Copyable) value).copy() : value);
        }
    }
}
