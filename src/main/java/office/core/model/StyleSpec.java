package office.core.model;

import app.render.Color2;

/**
 * A style value. writeFields feeds every field to the write methods; hashCode is built from
 * them. A frozen spec refuses changes: every field write is preceded by markDirty.
 */
public abstract class StyleSpec {
    public Owner owner;
    public boolean interned;
    public boolean frozen;
    public boolean dirty;
    private int hash;

    protected StyleSpec(Owner owner) {
        this.owner = owner;
    }

    public abstract void writeFields();

    public final void markDirty() {
        if (frozen) {
            throw new IllegalStateException("A frozen style cannot change.");
        }
        dirty = true;
    }

    public final void freeze() {
        frozen = true;
    }

    public final boolean isSameClass(Object other) {
        return other != null && other.getClass() == getClass();
    }

    protected final void writeBool(boolean value) {
        hash = hash * 31 + (value ? 1 : 0);
    }

    protected final void writeInt(int value) {
        hash = hash * 31 + value;
    }

    protected final void writeColor(Color2 color) {
        hash = hash * 31 + (color == null ? 0 : color.hashCode());
    }

    @Override
    public int hashCode() {
        hash = getClass().hashCode();
        writeFields();
        return hash;
    }
}
