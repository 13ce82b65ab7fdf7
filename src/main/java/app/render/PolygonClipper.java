package app.render;

import java.util.ArrayList;

/** Combines integer paths (IntPath of IntPoint) with a boolean operation; see PolygonBoolean. */
public class PolygonClipper {
    private final PolygonBoolean engine = new PolygonBoolean();

    public final void addPaths(PathList paths) {
        for (IntPath path : paths) {
            long[] xy = new long[path.getCount() * 2];
            for (int i = 0; i < path.getCount(); i++) {
                IntPoint p = (IntPoint) path.get(i);
                xy[2 * i] = p.x;
                xy[2 * i + 1] = p.y;
            }
            engine.add(xy, 0);
        }
    }

    /** Adds one closed polygon as x0, y0, x1, y1, ...; type 0 is a subject, 1 a clip. */
    public final void addPolygon(long[] xy, int type) {
        engine.add(xy, type);
    }

    /** Writes the outlines of the combined subject paths into result. */
    public final void execute(int operation, PathList result, int subjectFill, int clipFill) {
        ArrayList<long[]> loops = engine.execute(operation, subjectFill, clipFill);
        for (long[] xy : loops) {
            IntPath path = new IntPath(xy.length / 2);
            for (int i = 0; i < xy.length; i += 2) {
                path.items.add(new IntPoint((int) xy[i], (int) xy[i + 1]));
            }
            result.add(path);
        }
    }
}
