package app.document;

import app.render.Bounds;
import app.render.MathUtil;
import app.render.Matrix2;
import java.util.ArrayList;

/**
 * A closed outline: its vertices in order, the last joined back to the first. Points are packed
 * with x in the low 32 bits and y in the high 32 bits, as float bits (ShapeBuilder traces such
 * outlines from an image mask; XmlUtil bridges and clips them).
 */
public class SpanRange {
    public ArrayList<VertexPoint> vertices = new ArrayList<>();

    public SpanRange() {
    }

    public SpanRange(long[] points) {
        for (long point : points) {
            vertices.add(new VertexPoint(point));
        }
    }

    /** The rectangle of the region, corners clockwise from its top left. */
    public SpanRange(Bounds region) {
        this(new long[] {
                MathUtil.pack(region.x, region.y), MathUtil.pack(region.getRight(), region.y),
                MathUtil.pack(region.getRight(), region.getBottom()), MathUtil.pack(region.x, region.getBottom())});
    }

    public final int getCount() {
        return vertices.size();
    }

    public final VertexPoint getVertex(int index) {
        return vertices.get(index);
    }

    /** The index taken around the outline, so the count is the first vertex again. */
    public final int wrapIndex(int index) {
        int count = vertices.size();
        return ((index % count) + count) % count;
    }

    /** The packed point of the vertex at the index taken around the outline. */
    public final long vertexAt(int index) {
        return vertices.get(wrapIndex(index)).x;
    }

    public final void insertVertex(int index, VertexPoint vertex) {
        vertices.add(index, vertex);
    }

    /** Moves every vertex through the matrix. */
    public final void transform(Matrix2 matrix) {
        for (VertexPoint vertex : vertices) {
            vertex.x = matrix.transformPoint(vertex.x);
        }
    }

    /**
     * Whether the point lies inside the outline (even-odd rule: a ray to the right crosses the
     * edges an odd number of times).
     */
    public final boolean containsPoint(long point) {
        float px = Float.intBitsToFloat((int) point);
        float py = MathUtil.getY(point);
        boolean inside = false;
        int count = vertices.size();
        for (int i = 0, j = count - 1; i < count; j = i++) {
            long a = vertices.get(i).x;
            long b = vertices.get(j).x;
            float ax = Float.intBitsToFloat((int) a), ay = MathUtil.getY(a);
            float bx = Float.intBitsToFloat((int) b), by = MathUtil.getY(b);
            if ((ay > py) != (by > py) && px < (bx - ax) * (py - ay) / (by - ay) + ax) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Twice the signed area (positive when the vertices turn clockwise on a y-down page). */
    public final float signedArea() {
        float sum = 0;
        int count = vertices.size();
        for (int i = 0, j = count - 1; i < count; j = i++) {
            long a = vertices.get(j).x;
            long b = vertices.get(i).x;
            sum += Float.intBitsToFloat((int) a) * MathUtil.getY(b) - Float.intBitsToFloat((int) b) * MathUtil.getY(a);
        }
        return sum;
    }

    /** Ends a collected outline: a last vertex that repeats the first one is dropped. */
    public final void finish() {
        int last = vertices.size() - 1;
        if (last > 0 && MathUtil.pointsEqual(vertices.get(last).x, vertices.get(0).x)) {
            vertices.remove(last);
        }
    }
}
