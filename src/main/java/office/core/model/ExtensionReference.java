package office.core.model;

/**
 * Where a web extension comes from: its id, version, store and store type.
 */
public final class ExtensionReference {
    public String id;
    public String version;
    public String store;
    public int storeType;
}
