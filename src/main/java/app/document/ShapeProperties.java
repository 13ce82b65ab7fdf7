package app.document;

/**
 * The property table of a shape: values by integer property id, kept in key order. Reads that
 * find no value of the shape's own fall back to the shape defaults.
 */
public class ShapeProperties extends PropertyMap {
    /** Values used where a shape does not set a property itself. */
    public static final PropertyMap DEFAULTS = new PropertyMap();

    public static Object getDefaultValue(int key) {
        return DEFAULTS.getProperty(key);
    }

    /** Stores value for key only when the shape has no value of its own for it yet. */
    public void setDefault(int key, Object value) {
        if (!hasProperty(key)) {
            setProperty(key, value);
        }
    }

    @Override
    public PropertyMap getDefaults() {
        return DEFAULTS;
    }

    /**
     * Puts this table's entries into target. With overwrite set they replace target's values;
     * otherwise values target holds already stay. Copyable values are copied.
     */
    public final void merge(PropertyMap target, boolean overwrite) {
        if (overwrite) {
            applyTo(target, null);
        } else {
            target.insertAt(this, -1);
        }
    }
}
