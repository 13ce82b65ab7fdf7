package app.document;

/**
 * A set of properties that a reader fills while it reads an element's property children.
 */
public interface Cloneable2 {
}
