package app.document;

import app.render.OrderedMap;
import java.util.HashMap;

/**
 * The namespaces a document declares. map holds a style sheet's @namespace rules by prefix, the
 * default namespace under ""; entries holds the namespaces an HTML document registers by name.
 */
public final class NamespaceRegistry {
    public final HashMap<String, NamespaceRef> map = new HashMap<>();
    public final OrderedMap<String, Object> entries = new OrderedMap<>(0);

    /** The namespace declared without a prefix, or null. */
    public NamespaceRef defaultNamespace() {
        return map.get("");
    }
}
