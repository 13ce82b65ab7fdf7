package app.document;

/**
 * A holder of formatting attributes keyed by attribute id (a style, or the text formatting a
 * builder is writing): the same five roles as {@link ListLabelSource} under the attribute names.
 */
public interface AttributeSource {
    /** The value set on this holder itself, or null. */
    Object getAttr(int attr);

    /** The value this holder inherits, or null. */
    Object getInheritedAttr(int attr);

    void setAttr(int attr, Object value);

    void removeAttr(int attr);

    void clearAttrs();

    /** The value in effect: this holder's own, else the one it inherits. */
    default Object getPropertyObject(int attr) {
        Object value = getAttr(attr);
        return (value == null) ? getInheritedAttr(attr) : value;
    }
}
