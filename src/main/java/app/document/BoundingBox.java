package app.document;

import app.render.StringUtils;

/**
 * Positioned bounding box for the element
 */
public final class BoundingBox {
    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * Creates a new instance of <see cref="BoundingBox"/> class with the
     * given sides.
     */
    public BoundingBox(float left, float top, float right, float bottom) {
        // No order is enforced; right may be less than left.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    
    /**
     * Converts current rectangle into the text with user-readable geometry.
     */
    @Override
    public final String toString() {
        // Prints the four sides as given, not the width and height.
        return StringUtils.format(
                "left:{0}, top:{1}, right:{2}, bottom:{3}",
                left, top, right, bottom);
    }
}
