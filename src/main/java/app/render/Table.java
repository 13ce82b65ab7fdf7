package app.render;

import java.util.ArrayList;

/**
 * A table of a font or a record stream: it can be written, and it holds numbered entries that
 * records look up by index.
 */
public abstract class Table {
    public final Entries entries = new Entries();

    /** Writes the table in its binary form. */
    public void write(Writer stream) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be written");
    }

    /** Entries by index; an index never set looks up as null. */
    public static final class Entries {
        public final ArrayList<ReaderValue> items = new ArrayList<>();

        public ReaderValue lookup(int index) {
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }

        public void set(int index, ReaderValue value) {
            while (items.size() <= index) {
                items.add(null);
            }
            items.set(index, value);
        }
    }
}
