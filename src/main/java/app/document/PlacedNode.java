package app.document;

import app.render.Bounds;

/** A child of a composite layout with the bounds the composite's constraints give it. */
public final class PlacedNode {
    public LayoutNode4 node;
    public Bounds bounds;

    public PlacedNode(LayoutNode4 node) {
        this.node = node;
    }
}
