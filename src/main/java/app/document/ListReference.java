package app.document;

/**
 * A node that carries an id which a copy into another document must renumber (ListIdAssigner): a
 * comment (type 19) and its range start and end (33, 34), which share the comment's id. A comment
 * also names the comment it replies to, which is renumbered with it.
 */
public interface ListReference {
    Integer getListId();

    void setListId(int id);

    /** The id of the node this one is linked to, or null when it has none. */
    default Integer getLinkedListId() {
        return null;
    }

    /** A node with no linked id keeps none. */
    default void setLinkedListId(Integer id) {
    }
}
