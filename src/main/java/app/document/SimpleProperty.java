package app.document;

/**
 * An OfficeArt property whose whole value is the 32-bit int of its table entry (no complex data
 * follows the table for it).
 */
public final class SimpleProperty extends IndexedEntry {
    public int value;

    public SimpleProperty(int index, int value) {
        super(index);
        this.value = value;
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    /** The value written into the property table. */
    @Override
    public int count() {
        return value;
    }
}
