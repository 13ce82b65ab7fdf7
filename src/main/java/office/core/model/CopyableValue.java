package office.core.model;

/**
 * A property value that is deep-copied when its property set is copied.
 */
public interface CopyableValue {
    Object copy();
}
