/*
 * Records a cursor position inside a parent box. isAdjacent is true when a reference cursor's
 * story lies inside that parent, or is the parent itself at or before the position, and it is
 * false when the reference is null.
 */
package app.document;

public final class LayoutPosition2 {

    public TextCursor position;

    public boolean isAdjacent;
    public boolean isFirst;

    public LayoutPosition2(BoxItem2 parent, int position, boolean leading, TextCursor reference) {
        this.position = new TextCursor(parent, position);
        this.isFirst = leading;
        isAdjacent = (reference != null) && (
            SpanUtil.isInside(reference.getStory(), parent) ||
            (reference.getStory() == parent) && (reference.getIndex() <= position)
        );
    }

}
