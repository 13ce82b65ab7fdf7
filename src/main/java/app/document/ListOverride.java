package app.document;

/** A list instance: its own id and the id of the list definition it is based on. */
public final class ListOverride {
    public int listId;
    public int baseListId;
}
