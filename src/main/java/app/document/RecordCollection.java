package app.document;

import java.util.ArrayList;

/** Records of one kind, in the order they were read or added. */
public class RecordCollection<T> extends ArrayList<T> {

    public RecordCollection(int initialCapacity) {
        super(initialCapacity);
    }
}
