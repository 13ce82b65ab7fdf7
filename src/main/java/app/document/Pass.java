package app.document;

import app.render.Matrix2;

/**
 * One placement worked out by Canvas2. createPass fills innerTransform (from the laid-out shape's
 * space into its own unscaled space, applied to the drawn paths) and outerTransform (its inverse,
 * put on the group that holds them, so strokes follow the enclosing scale); locate fills frame (the
 * frame drawn in) and transform (from the frame's space to the anchor).
 */
public final class Pass {
    public Matrix2 innerTransform;
    public Matrix2 outerTransform;
    public RenderContext frame;
    public Matrix2 transform;
}
