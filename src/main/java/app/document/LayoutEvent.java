package app.document;

/**
 * A layout change a node passes up its parents (ViewNode.forward) for the ancestors to handle
 * later (handleAsync): the node it comes from, its type (LayoutBlock sends 2 for a block whose
 * table layout is enabled, 1 otherwise) and the layout loop count it was sent in.
 */
public final class LayoutEvent {
    public final Object sender;
    public final int type;
    public final int version;

    public LayoutEvent(Object sender, int type, int version) {
        this.sender = sender;
        this.type = type;
        this.version = version;
    }
}
