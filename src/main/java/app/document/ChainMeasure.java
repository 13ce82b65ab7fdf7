package app.document;

import app.render.Matrix2;

/**
 * The measure of a group shape together with the groups that own it (XmlUtil.measureChain): the
 * transform from the group's space to the outermost one, the group's size there and its rotation
 * summed along the chain. The empty measure, for a node outside any group, is the identity with
 * no size and no rotation.
 */
public final class ChainMeasure {
    public final Matrix2 transform;
    public final float width;
    public final float height;
    public final float rotation;

    public ChainMeasure() {
        this(new Matrix2(), 0f, 0f, 0f);
    }

    public ChainMeasure(Matrix2 transform, float width, float height, float rotation) {
        this.transform = transform;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
