package app.render;

/**
 * Finds the point a given distance along a path, measured from its start the way LengthVisitor
 * measures (curves by their chords). A distance of 0 or less gives the start point, one past the
 * end the end point; a path with no points leaves point 0.
 */
public class PointAtLength extends LengthAccumulator {
    /** How far along the path the point is wanted. */
    public final float distance;
    /** The point found, packed (x in the low 32 bits as float bits, y in the high 32). */
    public long point;
    private double travelled;
    private boolean started;
    private boolean found;

    public PointAtLength(float distance) {
        this.distance = distance;
    }

    /** The point length along path. */
    public static long locate(Subpath path, float length) {
        PointAtLength locator = new PointAtLength(length);
        path.accept(new LengthVisitor(locator));
        return locator.point;
    }

    @Override
    public void add(double length) {
        travelled += length;
        value = (float) travelled;
    }

    @Override
    public void addPiece(long[] points, double length) {
        if (points.length == 0) {
            return;
        }
        if (!started) {
            started = true;
            point = points[0];
            found = distance <= 0.0F;
        }
        if (!found) {
            double covered = travelled;
            for (int i = 1; i < points.length && !found; i++) {
                float x0 = Geometry.getX(points[i - 1]);
                float y0 = Geometry.getY(points[i - 1]);
                float x1 = Geometry.getX(points[i]);
                float y1 = Geometry.getY(points[i]);
                double step = Math.hypot(x1 - x0, y1 - y0);
                if (covered + step >= distance) {
                    double t = step == 0.0 ? 0.0 : (distance - covered) / step;
                    point = Geometry.pack((float) (x0 + (x1 - x0) * t), (float) (y0 + (y1 - y0) * t));
                    found = true;
                }
                covered += step;
            }
            if (!found) {
                point = points[points.length - 1];
            }
        }
        add(length);
    }
}
