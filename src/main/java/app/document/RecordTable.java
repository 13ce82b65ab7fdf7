package app.document;

import app.render.IndexMap;
import java.util.ArrayList;

/**
 * The runs of an FKP page as they are read: each run's end position (index, in the order read)
 * with its formatting bytes (values, at the same index).
 */
public class RecordTable {
    public final IndexMap<Integer> index = new IndexMap<>();
    public final ArrayList<ByteArrayValue> values = new ArrayList<>();

    /** Adds the run ending at position with its formatting. */
    public void put(int position, ByteArrayValue value) {
        index.put(position, values.size(), true);
        values.add(value);
    }
}
