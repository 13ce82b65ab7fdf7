/*
 * Holds one public HashMap caching a CachedLookup per FieldNode.
 */
package app.document;

import java.util.HashMap;

public final class KeyCache {
    public HashMap<FieldNode, CachedLookup> cache = new HashMap<>();
}
