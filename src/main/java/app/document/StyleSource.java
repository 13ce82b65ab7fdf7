package app.document;

/**
 * A holder of formatting attributes keyed by attribute id whose inherited values come from its
 * context (a table row from its table, a builder from the current cell or document defaults).
 */
public interface StyleSource {
    /** The value set on this holder itself, or null. */
    Object getRawValue(int key);

    /** The value this holder inherits for key. */
    Object resolveValue(int key);

    void setValueAt(int key, Object value);

    void clearAttributes();
}
