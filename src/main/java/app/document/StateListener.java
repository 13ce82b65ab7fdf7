package app.document;

/**
 * A node that holds its own property values by integer key and falls back to defaults for the
 * keys it does not set.
 */
public interface StateListener {
    /** Drops the node's own values. */
    void reset();

    /** The value used where the node sets none. */
    Object getDefaultValue(int key);

    /** The node's own value, or the default when it has none. */
    Object getValueOrDefault(int key);

    /** The node's own value, or null. */
    Object getOwnValue(int key);

    void setOwnValue(int key, Object value);
}
