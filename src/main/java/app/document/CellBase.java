package app.document;

/**
 * The boundary items of a laid-out box: target is the first item (where a selection walking
 * forward enters it), kind the last (where one walking backward enters it). LineBoxLayout's
 * findBoundaryNode reads it from BoundaryAnchor.boundaryOf.
 */
public class CellBase {
    public final Edge target;
    public final Edge kind;

    public CellBase(Edge target, Edge kind) {
        this.target = target;
        this.kind = kind;
    }
}
