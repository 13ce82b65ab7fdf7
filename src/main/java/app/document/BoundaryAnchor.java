package app.document;

/**
 * What a selection boundary in a cell is anchored to (LineBoxLayout.findBoundaryNode): a box
 * view that gives the items at its edges. A block box view is one.
 */
public interface BoundaryAnchor {
    /** The first and last items of the anchor; start is the direction of the walk that reached it (true forward). */
    CellBase boundaryOf(boolean start);
}
