/*
 * An effect of kind 11 that holds two optional formula parts and defines deep copying, hashing and
 * equality over both of them.
 */
package app.document;

import app.render.MathUtil;

public final class PropertyPair extends Effect implements Cloneable {
    public FormulaPart first;
    public FormulaPart second;

    @Override
    public final Effect copy() {
        PropertyPair obj;
        try {
            obj = (PropertyPair) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        FormulaPart firstGlyph = this.first;
        if (firstGlyph != null) {
            obj.first = firstGlyph.deepCopy();
        }
        FormulaPart secondGlyph = this.second;
        if (secondGlyph != null) {
            obj.second = secondGlyph.deepCopy();
        }
        return obj;
    }

    @Override
    public final int hashCode() {
        // The hash XORs the kind with the hash of each non-null part, so swapping first and second
        // gives the same hash.
        int h = getKind();
        FormulaPart firstGlyph = this.first;
        if (firstGlyph != null) {
            h ^= firstGlyph.hashCode();
        }
        FormulaPart secondGlyph = this.second;
        if (secondGlyph != null) {
            h ^= secondGlyph.hashCode();
        }
        return h;
    }

    @Override
    public final int getKind() {
        return 11;
    }

    @Override
    public final Object shallowCopy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // The cast relies on super.equals having returned true; the parts are then compared
        // null-tolerantly with MathUtil.safeEquals.
        if (!super.equals(obj)) {
            return false;
        }
        PropertyPair other = (PropertyPair) obj;
        return MathUtil.safeEquals(other.first, this.first)
                && MathUtil.safeEquals(other.second, this.second);
    }
}
