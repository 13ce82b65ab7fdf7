package app.document;

import app.render.MathUtil;

/**
 * Packs a geometry's position as a point (x as float bits in the low 32 bits, y in the high 32), as
 * ShapeFillRenderer hands it to Canvas2.locate to place a container's content in its frame.
 */
public final class PointConverter {
    private PointConverter() {
    }

    public static long toPoint(ArcGeometry2 geometry) {
        if (geometry == null) {
            return MathUtil.packFloats(0.0F, 0.0F);
        }
        return MathUtil.packFloats((float) geometry.offsetX, (float) geometry.offsetY);
    }
}
