package app.render;

import java.util.LinkedHashMap;

/** Named string values attached to an interned name. */
public class Metadata {
    public final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public final String get(String key) {
        return values.get(key);
    }

    public final void put(String key, String value) {
        values.put(key, value);
    }
}
