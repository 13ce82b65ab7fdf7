package app.document;

import java.util.Arrays;

/**
 * Base of the small value styles that an owner shares: equal styles are looked up by hash and
 * one instance is kept. A subclass hashes exactly the fields its equals compares in
 * computeHash; the hash is computed once and again after a change. A frozen (shared) style
 * can no longer change.
 */
public abstract class Style3 {
    public final Owner owner;
    public int hash;
    public boolean hashed;
    public boolean locked;

    protected Style3(Owner owner) {
        this.owner = owner;
    }

    /**
     * Feeds the compared fields to hashInt, hashBool, hashObject, hashValue and hashIntArray.
     */
    public abstract void computeHash();

    public final void ensureHash() {
        if (!hashed) {
            hash = 17;
            computeHash();
            hashed = true;
        }
    }

    public final void hashInt(int value) {
        hash = hash * 31 + value;
    }

    public final void hashBool(boolean value) {
        hashInt(value ? 1231 : 1237);
    }

    public final void hashObject(Object value) {
        hashInt(value == null ? 0 : value.hashCode());
    }

    public final void hashValue(Object value) {
        hashObject(value);
    }

    public final void hashIntArray(int[] value) {
        hashInt(Arrays.hashCode(value));
    }

    /**
     * Called before a field changes: a frozen style throws IllegalStateException; otherwise the
     * hash is computed again on next use.
     */
    public final void beforeChange() {
        if (locked) {
            throw new IllegalStateException("A shared style cannot change.");
        }
        hashed = false;
    }

    public final void freeze() {
        locked = true;
    }

    public final boolean isSameClass(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public final int hashCode() {
        ensureHash();
        return hash;
    }
}
