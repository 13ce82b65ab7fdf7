package app.render;

/**
 * Marks the items that a counted collection holds.
 */
public interface Item {
}
