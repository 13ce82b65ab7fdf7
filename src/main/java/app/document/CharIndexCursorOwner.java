package app.document;

/**
 * The text cursor of a laid-out text layer, as LineBoxLayout reads it through its layer
 * (TextLayer.getCursorOwner): the selection's marker slots (start and end items; no start means a
 * caret), whether the caret wrapped to the end of a line, the line the caret stands in and the
 * caret's width. Read by LineBoxLayout.buildBoxes/findBoundaryNode; nothing in the tree creates
 * one yet.
 */
public class CharIndexCursorOwner {

    /** The selection's start and end items. */
    public MarkerSlots slots;

    /** The caret stands at the end of a wrapped line (it is drawn on the next container). */
    public boolean wrapped;

    /** The line the caret stands in. */
    public Edge child;

    /** The caret's width (thousandths). */
    public int extent;

    public Edge getChild() {
        return child;
    }

    public int getExtent() {
        return extent;
    }
}
