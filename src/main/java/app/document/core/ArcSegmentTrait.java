package app.document.core;

import app.render.LongList;

/**
 * An arc as a run of cubic Bezier segments. Each segment takes stride packed points in points:
 * its start point, first control point, second control point and end point. A straight segment
 * has its control points on its ends.
 */
public final class ArcSegmentTrait {
    public final int stride = 4;
    public final LongList points;

    /** Room for segments segments. */
    public ArcSegmentTrait(int segments) {
        this.points = new LongList(segments * stride);
    }

    public int count() {
        return points.getCount() / stride;
    }

    public void addSegment(long start, long firstControl, long secondControl, long end) {
        points.add(start);
        points.add(firstControl);
        points.add(secondControl);
        points.add(end);
    }

    public long startPoint(int segment) {
        return points.get(segment * stride);
    }

    public long firstControl(int segment) {
        return points.get(segment * stride + 1);
    }

    public long secondControl(int segment) {
        return points.get(segment * stride + 2);
    }

    public long endPoint(int segment) {
        return points.get(segment * stride + 3);
    }

    public void setFirstControl(int segment, long point) {
        points.set(segment * stride + 1, point);
    }

    public void setSecondControl(int segment, long point) {
        points.set(segment * stride + 2, point);
    }

    public void setEndPoint(int segment, long point) {
        points.set(segment * stride + 3, point);
    }
}
