package app.document;

import app.render.Container;

/**
 * A group of the rendered page that carries flags telling what it holds (DocumentRenderer gives a
 * shape's content 64, or 262144 for wrap style 18 in compatibility mode, and the outer group of a
 * shape 33554432), and the inline event of the shape it belongs to.
 */
public final class FlaggedGroup extends Container {
    public final int flags;
    public InlineEvent event;

    public FlaggedGroup(int flags) {
        this.flags = flags;
    }
}
