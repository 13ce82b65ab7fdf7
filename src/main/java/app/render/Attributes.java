package app.render;

import java.util.HashMap;

/** Named attributes a render-tree node carries through a render pass. */
public final class Attributes {
    private final HashMap<String, Object> values = new HashMap<>();

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }
}
