/*
 * Keeps fixed numeric tables of coordinates, offsets, thresholds and 3 by 3 grids, plus two
 * helpers: one reads the float value of a pair's start or end sample, the other gives the first or
 * last point index of a polyline.
 */
package app.render;

public final class LookupTables {
    public static float[] xCoords = {-1.5F, 3.0F, 0.0F, 0.0F, 1.5F, 3.0F};
    public static float[] yCoords = {-1.5F, 3.0F, 0.0F, 0.0F, 1.5F, 3.0F, 0.0F, 1.8000001F};
    public static float[] offsetValues = {0.0F, -1.5F, 1.5F, 0.0F, 0.0F, 1.5F, -1.5F, 0.0F};
    public static float[] thresholds = {0.65F, 1.0F, 1.68F};
    // Each entry is a pair of floats packed into a long.
    public static long[][] timeTable = {
        {MathUtil.packFloats(0.7F, 0.75F), MathUtil.packFloats(0.7F, 1.1F), MathUtil.packFloats(0.7F, 1.6F)},
        {MathUtil.packFloats(1.0F, 0.65F), MathUtil.packFloats(0.97F, 1.0F), MathUtil.packFloats(1.0F, 1.5F)},
        {MathUtil.packFloats(1.4F, 0.65F), MathUtil.packFloats(1.4F, 0.97F), MathUtil.packFloats(1.4F, 1.4F)}
    };
    /**
     * This grid, like scaleTable and timeTable, is 3 by 3, and its diagonal entries are all 0.
     */
    public static float[][] ratioTable = {{0.0F, -0.3F, 0.6F}, {0.33F, 0.0F, -0.4F}, {0.33F, 0.2F, 0.0F}};
    public static float[][] scaleTable = {{0.6F, 1.5F, 2.0F}, {0.6F, 1.0F, 1.4F}, {0.6F, 0.8F, 1.0F}};

    public static float getSideValue(boolean isLeft, ModelPair data) {
        float result = 0.0F;

        Sample object = (isLeft ? data.start : data.end).content;
        // Content that is not a Sample, null included, yields 0.
        if (!Sample.class.isInstance(object)) {
            object = null;
        }

        if (object != null) {
            Float floatObj = object.value;
            result = floatObj.floatValue();
        }

        return result;
    }

    public static int getEdgeIndex(PolylinePath polyline, boolean isBegin) {
        // An empty polyline gives -1 as the end index.
        return isBegin ? 0 : polyline.points.size - 1;
    }
}
