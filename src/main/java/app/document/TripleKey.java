package app.document;

import app.render.MathUtil;

/**
 * Represents the combination of 3 linked objects.
 */
public final class TripleKey {

    /**
     * Represents the first linked object.
     */
    public ParagraphLayoutNode primary;

    /**
     * Represents the second linked object.
     */
    public Location secondary;

    /**
     * Represents the third linked object.
     */
    public Vertex tertiary;

    /**
     * Determines whether the specified <see cref="System.Object"/> is equal
     * to the current <see cref="TripleKey"/>.
     */
    @Override
    public final boolean equals(Object value) {
        if (MathUtil.isSameRef(null, value)) {
            return false;
        }

        if (MathUtil.isSameRef(this, value)) {
            return true;
        }

        // The class must match exactly, so the cast below cannot fail.
        if (value.getClass() != TripleKey.class) {
            return false;
        }

        TripleKey context = (TripleKey) value;
        return MathUtil.safeEquals(primary, context.primary) && MathUtil.safeEquals(secondary, context.secondary) &&
                MathUtil.safeEquals(tertiary, context.tertiary);
    }

    /**
     * The fields are public and mutable. Changing one after the key is stored in a hash container
     * changes its hash.
     */
    public TripleKey(ParagraphLayoutNode primary, Location secondary, Vertex tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Serves as a hash function for a particular type. <see
     * cref="System.Object.GetHashCode()"/> is suitable
     * for use in hashing algorithms and data structures like a hash
     * table.
     */
    @Override
    public final int hashCode() {
        // Each field's hash is mixed by 397. Null fields contribute 0, and int overflow only wraps
        // the value.
        final int ProblemHashPrimeNumber = 397;
        int result = primary != null ? primary.hashCode() : 0;
        result = (result * ProblemHashPrimeNumber) ^ (secondary != null ? secondary.hashCode() : 0);
        return (result * ProblemHashPrimeNumber) ^ (tertiary != null ? tertiary.hashCode() : 0);
    }
}
