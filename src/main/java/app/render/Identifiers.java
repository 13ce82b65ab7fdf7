package app.render;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** GUIDs made from names: the same name always gives the same GUID (a name-based UUID). */
public final class Identifiers {
    private Identifiers() {
    }

    public static TextCompare fromName(String name) {
        return new TextCompare(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
    }
}
