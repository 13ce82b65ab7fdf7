package app.document;

import app.render.Bounds;
import app.render.GraphicsUtils;

/**
 * The frame a shape is drawn in when it is turned into a picture (MathUtil.cloneShape): the
 * source shape and the bounds it covers as drawn, its box turned by its rotation about the box's
 * centre. A flip leaves the bounds as they are.
 */
public class Frame {
    public final RenderContext shape;
    public final Bounds bounds;

    public Frame(RenderContext shape) {
        this.shape = shape;
        this.bounds = GraphicsUtils.getTransformedBounds(shape.getBoundsRect(), (float) shape.getRotationAngle());
    }
}
