package app.document;

/**
 * A copyable property value that knows the property map holding it. ObjectPool sets the owner when
 * it pools the map and clears it on the copies it hands back.
 */
public abstract class OwnedValue implements Copyable {

    /** The map this value is stored in, or null while it is unowned. */
    public PropertyMap owner;
}
