package app.render;

/**
 * How a fixed-page save embeds fonts (the font embedding of the PDF save options, ShapeSettings):
 * every font in full, or the system fonts as well. Document2.saveInternal reads it to decide which
 * of the layout's font settings a save invalidates; nothing in the tree creates one yet.
 */
public final class EmbeddingMode {
    /** Every font is embedded in full. */
    public boolean full;
    /** System fonts are embedded as well. */
    public boolean system;

    public boolean isFull() {
        return full;
    }

    public boolean isSystem() {
        return system;
    }
}
