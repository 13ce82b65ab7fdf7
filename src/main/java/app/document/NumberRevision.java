package app.document;

/** How a paragraph's numbering was changed with tracked changes on: inserted, deleted or neither. */
public final class NumberRevision {
    public boolean isInserted;
    public boolean isDeleted;
}
