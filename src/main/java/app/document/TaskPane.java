package app.document;

/**
 * A web extension's task pane in a document (wetp:taskpane): where it is docked (dockState), its
 * row and width, whether it is locked and shown, and the web extension it shows.
 */
public final class TaskPane {
    public int dockState;
    public int row;
    public float width;
    public boolean locked;
    public boolean visible;
    /** Filled from the pane's webextensionref when the document is read. */
    public WebExtension extension = new WebExtension();
}
