package app.render;

import java.util.ArrayList;

/**
 * Combines clipper polygons (subject and clip) with a boolean operation and writes the outlines of
 * the result. See PolygonBoolean for the operation and fill-rule numbers.
 */
public class Rasterizer {
    private final PolygonBoolean engine = new PolygonBoolean();
    /** Polygons added from here on are closed; open paths are not supported. */
    public boolean closed = true;

    private static long[] coordinates(MhList polygon) {
        long[] xy = new long[polygon.getCount() * 2];
        for (int i = 0; i < polygon.getCount(); i++) {
            xy[2 * i] = polygon.get(i).x;
            xy[2 * i + 1] = polygon.get(i).y;
        }
        return xy;
    }

    /** Replaces the subject polygons with the given set. */
    public final void setSource(Path2 polygons) {
        engine.clear();
        for (MhList polygon : polygons.items) {
            engine.add(coordinates(polygon), 0);
        }
    }

    /** Adds a polygon as subject (0) or clip (1). */
    public final void addPolygon(MhList polygon, int type, boolean isClosed) {
        if (!isClosed) {
            throw new UnsupportedOperationException("Open paths are not supported.");
        }
        engine.add(coordinates(polygon), type);
    }

    /** Fills result with the outlines of the combined region, largest first. */
    public final void renderPath(int operation, Path2 result, int subjectFill, int clipFill) {
        result.items.clear();
        ArrayList<long[]> loops = engine.execute(operation, subjectFill, clipFill);
        for (long[] xy : loops) {
            MhList polygon = new MhList(xy.length / 2);
            for (int i = 0; i < xy.length; i += 2) {
                polygon.items.add(new Point(xy[i], xy[i + 1]));
            }
            result.items.add(polygon);
        }
    }

    /** Whether the polygon runs clockwise on screen (positive shoelace area with y down). */
    public static boolean isClockwise(MhList polygon) {
        return PolygonBoolean.area(coordinates(polygon)) > 0;
    }

    public static Bounds2 boundsOf(Path2 polygons) {
        Bounds2 bounds = new Bounds2();
        for (MhList polygon : polygons.items) {
            for (Point p : polygon.items) {
                bounds.add((int) p.x, (int) p.y);
            }
        }
        return bounds;
    }
}
