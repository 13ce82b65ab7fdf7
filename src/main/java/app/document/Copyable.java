package app.document;

/**
 * A property value that can be copied, and that may be in a default state that counts as unset.
 * Implementers override copy or one of the other names it is known by.
 */
public interface Copyable {
    default Copyable copy() {
        return deepCopy();
    }

    default Copyable deepCopy() {
        return duplicate();
    }

    default Copyable duplicate() {
        return copy();
    }

    default Copyable cloneValue() {
        return copy();
    }

    /** Whether the value is in its default state; a value that does not say is not. */
    default boolean isDefault() {
        return isEmpty();
    }

    default boolean isEmpty() {
        return false;
    }
}
