package app.render;

/**
 * One open group: its type, its kind (1 for a group that saved transform and shape), the
 * matrices saved when it opened and the shape state to restore.
 */
public final class GroupEntry {
    public final int type;
    public final int kind;
    public final MatrixPair matrices;
    public final ShapeState state;

    public GroupEntry(int type, int kind, MatrixPair matrices, ShapeState state) {
        this.type = type;
        this.kind = kind;
        this.matrices = matrices;
        this.state = state;
    }
}
