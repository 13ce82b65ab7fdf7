package app.render;

import java.util.ArrayList;

/**
 * A clip area as closed integer polygons (x0, y0, x1, y1, ...; even-odd inside), combined the
 * way GDI combines regions: 1 and, 2 or, 3 xor, 4 difference, 5 copy.
 */
public class ClipShape {
    public final ArrayList<long[]> outlines;

    public ClipShape(ArrayList<long[]> outlines) {
        this.outlines = outlines;
    }

    public boolean isEmpty() {
        return this.outlines.isEmpty();
    }

    /** The union of this area and the other. */
    public ClipShape join(ClipShape other) {
        return combine(other, 2);
    }

    /** This area combined with the other by a region mode. */
    public ClipShape combine(ClipShape other, int mode) {
        int operation;
        switch (mode) {
            case 1:
                operation = 0;
                break;
            case 2:
                operation = 1;
                break;
            case 3:
                operation = 3;
                break;
            case 4:
                operation = 2;
                break;
            case 5:
                return other;
            default:
                throw new IllegalArgumentException("Unknown region mode " + mode);
        }
        PolygonBoolean engine = new PolygonBoolean();
        for (long[] outline : this.outlines) {
            engine.add(outline, 0);
        }
        for (long[] outline : other.outlines) {
            engine.add(outline, 1);
        }
        return new ClipShape(engine.execute(operation, 0, 0));
    }

    /** The area moved by dx, dy. */
    public ClipShape offset(int dx, int dy) {
        ArrayList<long[]> moved = new ArrayList<long[]>(this.outlines.size());
        for (long[] outline : this.outlines) {
            long[] copy = outline.clone();
            for (int i = 0; i + 1 < copy.length; i += 2) {
                copy[i] += dx;
                copy[i + 1] += dy;
            }
            moved.add(copy);
        }
        return new ClipShape(moved);
    }

    /** The outlines as a closed path. */
    public PaintFactory toPath() {
        PaintFactory path = new PaintFactory();
        for (long[] outline : this.outlines) {
            long[] points = new long[outline.length / 2];
            for (int i = 0; i < points.length; i++) {
                points[i] = MathUtil.point((float) outline[2 * i], (float) outline[2 * i + 1]);
            }
            path.subpaths.add(Subpath.fromPoints(points, false, true));
        }
        return path;
    }
}
