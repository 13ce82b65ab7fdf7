package app.render;

/**
 * The attributes a cached value is held with (ValueHolder3.cache); a value starts with the
 * defaults.
 */
public final class CacheAttributes {
    public static CacheAttributes defaults() {
        return new CacheAttributes();
    }
}
