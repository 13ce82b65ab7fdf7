package app.render;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A {@link Path} that records the segments added to it, so that its shape can
 * be iterated over and stays in step with the path when it is transformed.
 */
public final class RecordingPath extends Path {
    /**
     * Each {@link Segment} contains one path element and the points associated
     * with it, in the order they were added.
     */
    public final List<Segment> segments = new ArrayList<>();

    /**
     * No-arg constructor
     */
    public RecordingPath() {
        super();
    }

    /**
     * Copy constructor
     *
     * @param src The source path to copy
     */
    public RecordingPath(RecordingPath src) {
        // Each segment is copied with its own point array, so transforming either path leaves the
        // recorded points of the other alone.
        super(src);

        for (Segment segment : src.segments) {
            this.segments.add(new Segment(segment.op, segment.points));
        }
    }

    /**
     * Measures all bounds of the {@link Path} {@code path} and returns a {@link
     * Rect} composed of the bounds' {@code float} values truncated to integers.
     *
     * @return A {@link Rect} representing the truncated bounds of
     *         {@code path}, or an empty {@link Rect} if it is {@code null}.
     */
    public static Rect roundBounds(Path path) {
        if (path == null) {
            return new Rect();
        }

        // Bounds are taken with exact set to false before truncating.
        final RectF bounds = measureBounds(path, false);
        // A cast truncates toward zero, so negative edges move inward: a left of -1.7 becomes -1,
        // and a right of 2.9 becomes 2.
        return new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int)
                bounds.bottom);
    }

    /**
     * Measures the bounds of the {@link Path} {@code v}, and returns a {@link
     * RectF} describing its shape's bounds.
     *
     * @param v     The {@link Path} to measure the bounds of
     * @param exact Passed on as the {@code exact} flag of
     *              {@link Path#computeBounds(android.graphics.RectF, boolean)}
     * @see Path#computeBounds(android.graphics.RectF, boolean)
     * @return A {@link RectF} representing the {@code v}'s bounds, or an empty
     *         {@link RectF} if it is {@code null}
     */
    public static RectF measureBounds(Path v, boolean exact) {
        if (v == null) {
            return new RectF();
        }

        final RectF bounds = new RectF();
        v.computeBounds(bounds, exact);
        return bounds;
    }
    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    /**
     * Returns the recorded segments of this {@link Path}
     *
     * @return An unmodifiable view of the recorded segments
     */
    public final List<Segment> getSegments() {
        // Only the list is read-only. Each Segment still has public, mutable op and points fields.
        return Collections.unmodifiableList(this.segments);
    }

    // -------------------------------------------------------------------------
    // Overrides Path
    // -------------------------------------------------------------------------

    @Override
    public final void close() {
        // The op codes used here are 0 for move, 1 for line, 3 for cubic and 4 for close. Only
        // moveTo, lineTo, cubicTo and close append segments. Other Path builders change the path
        // but leave the list unchanged.
        this.segments.add(new Segment((byte) 4));
        super.close();
    }

    @Override
    public final void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        // There are six floats: two control points, then the end point.
        this.segments.add(new Segment((byte) 3, x1, y1, x2, y2, x3, y3));
        super.cubicTo(x1, y1, x2, y2, x3, y3);
    }

    @Override
    public final void lineTo(float x, float y) {
        this.segments.add(new Segment((byte) 1, x, y));
        super.lineTo(x, y);
    }

    @Override
    public final void moveTo(float x, float y) {
        this.segments.add(new Segment((byte) 0, x, y));
        super.moveTo(x, y);
    }

    @Override
    public final void reset() {
        // The list is cleared together with the path so both start empty again.
        this.segments.clear();
        super.reset();
    }

    @Override
    public final void set(Path src) {
        this.segments.clear();
        super.set(src);
    }

    @Override
    public final void transform(Matrix matrix) {
        // Do the real transform first
        super.transform(matrix);

        // Then update all of the segments with the matrix
        for (Segment segment : this.segments) {
            // The points are mapped in place as x,y pairs. A close segment has an empty array, so
            // it is left untouched.
            matrix.mapPoints(segment.points);
        }
    }

    // -------------------------------------------------------------------------
    // Inner Classes
    // -------------------------------------------------------------------------

    /**
     * Defines a path segment that can be replayed, with points for this
     * segment.
     */
    public static final class Segment {
        /**
         * The operation this segment represents
         */
        public byte op;
        /**
         * The coordinates of this segment, updated when the path is transformed
         */
        public float points[];

        /**
         * Creates a segment holding a copy of the given points
         *
         * @param op     What the segment actually is
         * @param points The points of the path segment
         */
        public Segment(final byte op, final float... points) {
            this.op = op;

            // The points are copied so that later changes to the caller's array leave the segment
            // alone. Transform rewrites this copy only.
            this.points = new float[points.length];
            System.arraycopy(points, 0, this.points, 0, points.length);
        }

        /**
         * Gets all of the currently contained points in this
         * {@link RecordingPath.Segment}
         *
         * @return A clone of this {@link RecordingPath.Segment}'s points
         */
        public final float[] getPoints() {
            // Callers get a copy and cannot alter the stored points through it. The stored array
            // itself still changes on transform.
            final int len = this.points.length;
            final float res[] = new float[len];
            System.arraycopy(this.points, 0, res, 0, len);
            return res;
        }
    }
}
