package app.render;

import java.util.LinkedHashMap;

/** Metadata values by path, in the order they were set. */
public class MetadataTreeImpl implements MetadataTree {
    public final LinkedHashMap<String, String> values;

    public MetadataTreeImpl() {
        this.values = new LinkedHashMap<>();
    }

    /** A copy that can change without touching the original. */
    public MetadataTreeImpl(MetadataTreeImpl other) {
        this.values = new LinkedHashMap<>(other.values);
    }

    @Override
    public final String get(String path) {
        return values.get(path);
    }

    @Override
    public final void put(String path, String value) {
        if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }
}
