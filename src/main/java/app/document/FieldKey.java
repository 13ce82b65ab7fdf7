/*
 * An Effect of kind 0x03 that holds one FormulaPart value. Its hash and equality take that value
 * into account. Its copy gets its own duplicate of the value instead of sharing it.
 */
package app.document;

import app.render.MathUtil;

public final class FieldKey extends Effect implements Cloneable {
    public FormulaPart value;

    @Override public final int getKind() { return 0x03; }
    @Override public final Object shallowCopy() { try { return clone(); } catch (final CloneNotSupportedException cne) { throw new IllegalStateException(cne); } }

    @Override public final int hashCode() { return getKind() ^ (value == null ? 0 : value.hashCode()); }
    @Override public final boolean equals(final Object obj_arg) { return super.equals(obj_arg) && MathUtil.safeEquals(((FieldKey) obj_arg).value, value); }
    @Override public final Effect copy() {
        final FieldKey copy;
        try { copy = (FieldKey) clone(); }
        catch (final CloneNotSupportedException cne) { throw new IllegalStateException(cne); }

        // clone() only copies the reference, so without this step the copy and the original would
        // share one FormulaPart. A null value stays null in the copy.
        if (value != null) copy.value = value.copy();

        return copy;
    }
}
