/*
 * Holds the drawing state, chart and layout bounds passed at construction, with no logic of its
 * own.
 */
package app.document;

import app.render.Bounds;

public final class ItemBinding {
    public ItemBinding(DrawingState prev,
        Chart style, Bounds context) {
        source = prev;
        this.style = style;
        this.layoutContext = context;
    }

    public DrawingState source;

    public Chart style;

    public Bounds layoutContext;
}
