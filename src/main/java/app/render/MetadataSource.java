package app.render;

import java.util.LinkedHashMap;

/** The document properties metadata is filled from. */
public class MetadataSource {
    public final LinkedHashMap<String, String> properties = new LinkedHashMap<>();

    public final String get(String name) {
        return properties.get(name);
    }
}
