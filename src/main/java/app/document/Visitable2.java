package app.document;

/**
 * A part of the model or of a page that a selection visitor walks: it may draw into the page
 * behind the content (drawBackground) and over it (drawForeground). A part with nothing to draw
 * in a layer, such as the document itself, leaves that layer as it is.
 */
public interface Visitable2 {
    default void drawBackground(SelectionVisitor visitor, RenderContext5 context) {
    }

    default void drawForeground(SelectionVisitor visitor, RenderContext5 context) {
    }
}
