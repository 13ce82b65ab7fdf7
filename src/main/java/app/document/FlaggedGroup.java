package app.document;

import app.render.Container;

/**
 * A group of the rendered page that carries flags telling what it holds (DocumentRenderer gives a
 * shape's content 64, or 262144 for wrap style 18 in compatibility mode, and the outer group of a
 * shape 33554432), and the inline event of the shape it belongs to. PdfPageRenderer pushes one per
 * state it opens (a clipped cell's group is flagged 33554432 and carries the cell's clip as spec).
 */
public final class FlaggedGroup extends Container {
    public final int flags;
    public InlineEvent event;
    /** The clip of a clipped table cell that the group (flags 33554432) tags (PdfPageRenderer). */
    public TagSpec spec;

    public FlaggedGroup(int flags) {
        this.flags = flags;
    }
}
