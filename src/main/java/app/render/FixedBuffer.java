package app.render;

/**
 * A layer of page content that belongs to one element of the document's structure (tag; 0 for
 * none), as a layer stack hands it out (app.document.LayerStack). Its content is drawn in order, with
 * no transform or clip of its own.
 */
public final class FixedBuffer extends Container {
    public final int tag;

    public FixedBuffer(int tag) {
        this.tag = tag;
    }

    /** The group the content of the element goes into: the layer itself. */
    public Container group() {
        return this;
    }
}
