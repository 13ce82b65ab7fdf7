package app.document;

/**
 * A holder of formatting properties keyed by property id (run, style or builder formatting): its own
 * values, the value in effect after inheritance, and the edits made to its own values.
 */
public interface ListLabelSource extends AttributeSource {
    /** The value set on this holder itself, or null. */
    Object getDirectProperty(int key);

    /** The value in effect: this holder's own, else the one it inherits. */
    Object fetchProperty(int key);

    void setProperty(int key, Object value);

    void removeProperty(int key);

    void clearProperties();

    /* As a style's listener (ListFormatter's label source) the holder answers under the attribute names. */
    @Override
    default Object getAttr(int attr) {
        return getDirectProperty(attr);
    }

    @Override
    default Object getInheritedAttr(int attr) {
        return fetchProperty(attr);
    }

    @Override
    default void setAttr(int attr, Object value) {
        setProperty(attr, value);
    }

    @Override
    default void removeAttr(int attr) {
        removeProperty(attr);
    }

    @Override
    default void clearAttrs() {
        clearProperties();
    }
}
