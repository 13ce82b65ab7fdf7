/*
 * Property map that can carry a linked item list under key 10010, whose revision map takes part in
 * lookups. lookupValue picks where a key is read from by mode: the list's revision map alone, the
 * revision map with a fallback to this map, or this map alone. It can then fall back to
 * getDefaults(). The other members are typed accessors for fixed keys and ways to detach the list
 * or prune keys.
 */
package app.document;

import app.render.MathUtil;

public abstract class ItemSource extends PropertyMap {
    public final Object lookupValue(int lookupKey, int lookupMode, boolean defaultsFlag) {
        Object result;
        // Mode 2 reads only the revision map, and mode 1 reads it first and then falls back to
        // this map; both apply only while the list has entries, and otherwise this map is read.
        if (lookupMode == 2 && hasItems()) {
            result = getItemList().revision.getProperty(lookupKey);
        } else if (lookupMode == 1 && hasItems()) {
            PropertyMap ownerProps = getItemList().revision;
            result = ownerProps.getProperty(lookupKey);
            if (result == null) {
                // In mode 1 a missing key stays null, with no fallback, when the revision map
                // holds key 1000 or key 50.
                if (ownerProps.hasProperty(1000) || ownerProps.hasProperty(50)) {
                    result = null;
                } else {
                    result = getProperty(lookupKey);
                }
            }
        } else {
            result = getProperty(lookupKey);
        }
        // With defaultsFlag set, a null result is replaced by the value from getDefaults(); a
        // value found earlier always wins.
        if (!defaultsFlag) {
            return result;
        } else if (result != null) {
            return result;
        } else {
            return getDefaults().getProperty(lookupKey);
        }
    }

    public final void dropItems(int i, int[] iArr) {
        AuthoredRecord record = getItemList();
        if (record != null) {
            PropertyMap list = record.revision;
            // Pruning needs a non-negative key that is present in the revision map and a non-null
            // key array; resetSelection passes -1 and null, so it only detaches.
            if (i >= 0 && list.getProperty(i) != null && iArr != null) {
                retainOnly(iArr);
            }
            removeProperty(10010);
            // The list is unlinked from this map after its key is removed.
            list.unlink(this, null);
        }
        removeProperty(10010);
    }

    public final ItemSource resolveOwner() {
        // When key 9999 holds an ElementKey, that key's element is the owner; otherwise this map
        // is its own owner.
        if (hasProperty(9999)) {
            return ((ElementKey) getProperty(9999)).element;
        }
        return this;
    }

    public final boolean hasItems() {
        return getItemList() != null && getItemList().revision.getCount() > 0;
    }

    public final SizedTextRun getPrimaryChild() {
        return (SizedTextRun) getProperty(12);
    }

    public final SizedTextRun getSecondaryChild() {
        return (SizedTextRun) getProperty(14);
    }

    public final Paragraph2 getLinkChild() {
        return (Paragraph2) getProperty(13);
    }

    public final Paragraph2 getAltChild() {
        return (Paragraph2) getProperty(15);
    }

    public final boolean hasAnyChild() {
        return hasItems() || hasSecondaryChild() || hasPrimaryChild() || hasLinkChild() || hasAltChild();
    }

    public final void retainOnly(int[] iArr) {
        // iArr holds the keys to keep and must be sorted ascending for the binary search; an empty
        // array clears every key.
        if (iArr.length == 0) {
            clear();
            return;
        }
        int i = 0;
        while (i < getCount()) {
            // The index advances only when a key is kept, and after removeAt the same index is
            // checked again; keys {3, 5, 8} with iArr {3, 8} leave {3, 8}.
            if (MathUtil.binarySearch(iArr, getKeyAt(i), 0, iArr.length) < 0) {
                removeAt(i);
            } else {
                i++;
            }
        }
    }

    /**
     * Only mode == 1 selects mode 1; any other value reads this map directly.
     */
    public Object getOwnValue(int key, int mode) {
        int lookupMode = 1;
        if (mode != 1) {
            lookupMode = 0;
        }
        return lookupValue(key, lookupMode, false);
    }

    /**
     * Any mode other than 1 reads this map alone, and a null result falls back to the defaults.
     */
    public Object getValueOrInherited(int key, int mode) {
        int lookupMode = 0;
        if (mode == 1) {
            lookupMode = 1;
        }
        return lookupValue(key, lookupMode, true);
    }

    public final boolean hasAltChild() {
        return getAltChild() != null;
    }

    public final boolean hasLinkChild() {
        return getLinkChild() != null;
    }

    public void resetSelection() {
        dropItems(-1, null);
    }

    public final boolean hasSecondaryChild() {
        return getSecondaryChild() != null;
    }

    public final boolean hasPrimaryChild() {
        return getPrimaryChild() != null;
    }

    public final AuthoredRecord getItemList() {
        return (AuthoredRecord) getProperty(10010);
    }

    public final boolean hasEmptyItems() {
        // True only when the list exists but has no entries, the case in which hasItems returns
        // false.
        return getItemList() != null && !hasItems();
    }

    public final Object getOrCreate(int i) {
        Object obj = getProperty(i);
        if (obj != null) {
            return obj;
        }
        // The default for the key must exist and be Copyable; the copy is stored, so later calls
        // return that same object.
        Copyable x = ((Copyable) getDefaults().getProperty(i)).copy();
        setProperty(i, x);
        return x;
    }
}
