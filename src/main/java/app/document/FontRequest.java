package app.document;

/**
 * Asks a math font set for its font at a size (GlyphMark hands one with the document's size to
 * getIndexedFont). Nothing in the tree reads it yet.
 */
public final class FontRequest {
    public final double size;

    public FontRequest(double size) {
        this.size = size;
    }
}
