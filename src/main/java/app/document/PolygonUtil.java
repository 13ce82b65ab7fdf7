package app.document;

import app.render.MathUtil;

/** Turns a shape's stored polygon vertices (such as its wrap polygon, property 899) into packed points. */
public final class PolygonUtil {

    private PolygonUtil() {
    }

    /**
     * Each vertex packed as float x (low 32 bits) and y (high 32 bits). A flagged coordinate names
     * a formula or adjust value: with the shape's values given, that value stands in its place;
     * without them (null) the stored number is taken as it is. No vertices give null.
     */
    public static long[] toPackedPoints(PointPair2[] vertices, int[] values) {
        if (vertices == null) {
            return null;
        }
        long[] points = new long[vertices.length];
        for (int i = 0; i < vertices.length; i++) {
            points[i] = MathUtil.pack(valueOf(vertices[i].x, values), valueOf(vertices[i].y, values));
        }
        return points;
    }

    private static int valueOf(FormulaValue operand, int[] values) {
        return operand.isFormula() && values != null ? values[operand.value] : operand.value;
    }
}
