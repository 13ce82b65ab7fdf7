package app.document.core;

import java.util.UUID;

/**
 * Makes new globally unique identifiers, as for the names of generated package parts.
 */
public final class GuidGen {
    private GuidGen() {
    }

    public static UUID newGuid() {
        return UUID.randomUUID();
    }
}
