package app.document;

/**
 * The elements of one text block's flow, chained from first through Element.next; the runs laid out
 * in it (Run.getStory) span stretches of the chain. LayoutMeasurer walks it with an ElementCursor.
 * Nothing in the tree creates one yet.
 */
public class Story {

    public Element first;

    public Story(Element first) {
        this.first = first;
    }

    /** A cursor at the story's first element. */
    public final ElementCursor getCursor() {
        return new ElementCursor(this);
    }
}
