/*
 * An open sequence of points, each packed as two floats in one long, that can be copied,
 * transformed in place, cleared and tested for point containment.
 */
package app.render;

public class PolylinePath extends PathBase {
    public LongList points;

    @Override
    public final long getEndPoint() {
        LongList longList = this.points;
        int size = longList.size;
        // Empty paths report 0L for both start and end point.
        if (size == 0) {
            return 0L;
        }
        return longList.get(size - 1);
    }

    @Override
    public final long getStartPoint() {
        LongList longList = this.points;
        if (longList.size == 0) {
            return 0L;
        }
        return longList.get(0);
    }

    public PolylinePath(int capacity) {
        this.points = new LongList(capacity);
    }

    public PolylinePath() {
        this.points = new LongList(0);
    }

    public PolylinePath(long start, long end) {
        this.points = new LongList(2);
        this.points.add(start);
        this.points.add(end);
    }

    /**
     * With copy false the list is shared, so later changes through either owner are seen by both.
     */
    public PolylinePath(LongList longList, boolean copy) {
        if (copy) {
            this.points = new LongList(longList);
        } else {
            this.points = longList;
        }
    }

    /**
     * Reads coordinates as x, y pairs; an odd trailing value is ignored, so 5 floats give 2
     * points.
     */
    public PolylinePath(float[] coordinates) {
        int length = coordinates.length / 2;
        this.points = new LongList(length);
        for (int i = 0; i < length; i++) {
            this.points.add(MathUtil.packFloatPair(coordinates[i * 2], coordinates[(i * 2) + 1]));
        }
    }

    public PolylinePath(long[] points, boolean z) {
        this.points = new LongList(points, z);
    }

    public final boolean containsPoint(long point) {
        return GraphicsUtils.isPointInPolygon(point, this.points, null);
    }

    @Override
    public final boolean accept(PathVisitor pathVisitor) {
        return pathVisitor.visitPolyline(this);
    }

    @Override
    public final void finish() {
        this.points.clear();
    }

    @Override
    public final PathBase copy() {
        PolylinePath polylinePath = new PolylinePath(this.points.size);
        for (int i = 0; i < this.points.size; i++) {
            polylinePath.points.add(this.points.get(i));
        }
        return polylinePath;
    }

    @Override
    public final void transform(Matrix2 matrix) {
        LongList longList = this.points;
        for (int i = 0; i < longList.size; i++) {
            longList.set(i, matrix.transformPoint(longList.get(i)));
        }
    }

    /**
     * Removes each point equal to the one after it, but never shrinks the list below 2 points. For
     * A, A, B, B, C the result is A, B, C; for A, A, A it stops at A, A.
     */
    public final void removeRedundant() {
        int i = 0;
        while (i < this.points.size - 1 && this.points.size > 2) {
            if (GraphicsUtils.isSamePoint(this.points.get(i), this.points.get(i < this.points.size - 1 ? i + 1 : 0))) {
                this.points.removeAt(i);
            } else {
                i++;
            }
        }
    }
}
