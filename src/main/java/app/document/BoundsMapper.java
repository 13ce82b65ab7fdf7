/*
 * Maps a point given as a fraction of a rectangle onto the region between two source elements.
 * computeMeasurements takes the rectangle's origin and size from the options after the base class
 * has measured. transformValue then normalizes each point against that rectangle. It uses x to
 * pick matching points along both elements and y to move from the first point toward the second.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.PointAtLength;

public final class BoundsMapper extends CoordinateTransformer {
    public float originX;
    public float originY;
    public float scaleX;
    public float scaleY;

    @Override
    public final void computeMeasurements() {
        // The base class runs first; transformValue later reads the measurements and
        // sourceElements it prepares.
        super.computeMeasurements();
        this.originX = this.options.x;
        this.originY = this.options.y;
        this.scaleX = this.options.width;
        this.scaleY = this.options.height;
    }

    @Override
    public final long transformValue(long packed) {
        // The low 32 bits of the packed value hold x as float bits.
        float x = Float.intBitsToFloat((int)packed);
        float y = MathUtil.unpackY(packed);
        x -= this.originX;
        y -= this.originY;
        // Example: with originX 10 and scaleX 100, x = 60 becomes 0.5. Values above 1 are clamped
        // to 1; values below 0 pass through unchanged.
        x /= this.scaleX;
        y /= this.scaleY;
        if (x > 1.0F) {
            x = 1.0F;
        }

        if (y > 1.0F) {
            y = 1.0F;
        }

        long start = PointAtLength.locate(this.sourceElements[0], this.measurements[0] * x);
        long end = PointAtLength.locate(this.sourceElements[1], x * this.measurements[1]);
        float distance = GraphicsUtils.distanceBetweenPoints(start, end);
        // y = 0 returns the start point itself, and y = 1 moves the full start-to-end distance.
        return GraphicsUtils.offsetAlongTangent(start, end, distance * y);
    }
}
