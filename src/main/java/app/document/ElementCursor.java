package app.document;

/**
 * A position in a Story's element chain. A new cursor from another starts where that one stands
 * and moves on its own.
 */
public class ElementCursor {

    public final Story story;
    private Element current;

    /** A cursor at the story's first element. */
    public ElementCursor(Story story) {
        this.story = story;
        this.current = (story == null) ? null : story.first;
    }

    /** A cursor at the same place as the source. */
    public ElementCursor(ElementCursor source) {
        this.story = source.story;
        this.current = source.current;
    }

    public final void moveTo(Element element) {
        this.current = element;
    }

    /** The element the cursor stands at, or null past the end. */
    public final LayoutItem current() {
        return this.current;
    }

    /** Moves to the following element; false at the end. */
    public final boolean moveNext() {
        if (this.current == null) {
            return false;
        }
        this.current = this.current.next;
        return this.current != null;
    }
}
