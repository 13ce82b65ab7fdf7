package app.document;

/**
 * A nested group of keyed properties held as one property value: PropertyBag keeps one under id 22
 * (deep-cloned with the bag) and PropertyDefaults one under id 12.
 */
public class PropertyGroup extends PropertyMap {
    /** A copy of this group with its own entries (copyable values copied too). */
    public PropertyGroup deepClone() {
        return (PropertyGroup) copy();
    }
}
