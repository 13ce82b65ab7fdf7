package app.document;

/**
 * An action a field performs when it is activated in an editor (BookmarkAction: go to a bookmark
 * or a link); it belongs to the field's state.
 */
public abstract class EditorAction {
    public final FieldState fieldState;

    protected EditorAction(FieldState fieldState) {
        this.fieldState = fieldState;
    }

    public abstract void execute();

    /** The document of the field: that of its start node. */
    public final Document2 getDocument() {
        return this.fieldState.getDocumentRef().getDocument();
    }
}
