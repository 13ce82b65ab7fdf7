package app.document;

import app.render.EntryStack;
import java.util.Stack;

/**
 * The marked parts a page renderer is inside (PdfPageRenderer.markerTracker): each table, row,
 * cell and paragraph part is entered as a marker keyed by its layout node and exited when it is
 * drawn, and the content controls running through the page's text are opened inside them. depth
 * counts the controls open (the renderer raises it as it opens one); unwind closes the innermost
 * ones.
 */
public final class MarkerTracker {
    private final Stack<Object> markers = new EntryStack<>();
    private final Stack<StructuredDocumentTag> controls = new EntryStack<>();
    public int depth;

    public MarkerTracker(PdfPageRenderer renderer, LayerStack layers) {
    }

    /** A part is marked by its layout node: markers match by identity. */
    public static Object keyOf(Object node) {
        return node;
    }

    public void enterMarker(Object key) {
        this.markers.push(key);
    }

    /** Closes the marker of key and any still open inside it. */
    public void exitMarker(Object key) {
        int index = this.markers.lastIndexOf(key);
        if (index >= 0) {
            this.markers.setSize(index);
        }
    }

    public void openControl(StructuredDocumentTag control) {
        this.controls.push(control);
    }

    /** Closes the count innermost content controls. */
    public void unwind(int count) {
        for (int i = 0; i < count && !this.controls.isEmpty(); i++) {
            this.controls.pop();
        }
        this.depth = Math.max(0, this.depth - count);
    }
}
