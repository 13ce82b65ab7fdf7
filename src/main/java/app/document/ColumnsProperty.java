package app.document;

/**
 * The text columns of a shape's body, as a ShapeRenderer2 is asked how many columns it draws
 * (getColumnCount). Nothing in the tree implements that measurement or creates this property yet,
 * and no caller reads a member of it, so it has none.
 */
public abstract class ColumnsProperty {
}
