/*
 * Holds the LayoutNode4 given at construction and a Bounds value that starts as null.
 */
package app.document;

import app.render.Bounds;

public final class ParserState {
    public Bounds bounds;
    public LayoutNode4 layout;

    public ParserState(final LayoutNode4 layout_arg) { this.layout = layout_arg; }
}
