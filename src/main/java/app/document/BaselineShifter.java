/*
 * Moves a Bounds vertically by a given value, keeping its x and size; the new y is value minus
 * height plus the old y.
 */
package app.document;

import app.render.Bounds;
import app.render.MathUtil;

public final class BaselineShifter extends Transformer2 {
    public final Bounds transform(final Bounds bounds, final float value) {
        float baseline = bounds.y;
        // For example, y 10, height 4 and value 20 give a new y of 26.
        final float prochBaseline = value - bounds.height + baseline;
                long position = MathUtil.pack(bounds.x,
                        prochBaseline);
        return new Bounds(position, bounds.getSize());
    }
}
