package app.document;

import app.document.ref.Ref;

/**
 * A mail merge data scope: the records of one table of the data source, read one after another,
 * with the child scopes (nested regions' tables) that belong to the current record.
 */
public interface ScopeNode {
    /**
     * Moves to the next record; false when there is none left.
     */
    boolean hasMore();

    /**
     * The child scope of that name for the current record, or null. fromField is set when a
     * field's dotted name asks for it rather than a nested region.
     */
    ScopeNode lookupChild(String name, boolean fromField);

    /**
     * Puts the current record's value of the field into value; false when the scope has no such
     * field.
     */
    boolean resolveInto(String fieldName, Ref<Object> value);
}
