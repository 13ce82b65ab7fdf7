package app.render;

/**
 * Collects subpaths into output, applying the current transform to incoming points.
 */
public final class PathBuilder {
    public GraphicsState context;
    public PaintFactory output;
    public Subpath segment;
    public PaintFactory path;
    public boolean visible;
    
    public PathBuilder(final GraphicsState context) {
        this.output = new PaintFactory();
        this.segment = new Subpath();
        this.context = context;
    }
    
    /**
     * Closes every subpath of path, not of output; it does nothing when path is null.
     */
    public final void markPathVisible() {
        if (this.path == null) {
            return;
        }
        for (int i = 0; i < this.path.getSubpathCount(); ++i) {
            this.path.subpaths.get(i).closed = true;
        }
    }
    
    /**
     * Only a non-empty segment is stored while visible, and a fresh segment replaces it so the
     * stored one is never appended to again.
     */
    public final void flushSegment() {
        if (!this.visible) {
            return;
        }
        if (this.segment.size() == 0) {
            return;
        }
        MathUtil.appendToList(this.output.subpaths, this.segment);
        this.segment = new Subpath();
    }
    
    /**
     * Closes the pending segment before storing it, under the same conditions as flushSegment.
     */
    public final void finishSegment() {
        if (!this.visible) {
            return;
        }
        if (this.segment.size() == 0) {
            return;
        }
        this.segment.closed = true;
        this.flushSegment();
    }
    
    public final void appendSegment(final Subpath segment, final boolean transform) {
        // Flushing first keeps the pending segment ahead of the new one in output order.
        this.flushSegment();
        if (transform) {
            // Transforms the caller's segment in place.
            segment.transform(this.context.transforms.current());
        }
        MathUtil.appendToList(this.output.subpaths, segment);
    }
    
    /**
     * Copies the points before transforming, so the caller's array is left unchanged.
     */
    public final long[] transformCopy(final long[] pointArray) {
        final long[] points = new long[pointArray.length];
        System.arraycopy(pointArray, 0, points, 0, pointArray.length);
        this.context.transforms.current().transformPoints(points, points.length);
        return points;
    }
    
    /**
     * Unlike flushSegment, this stores the pending segment whether or not it is visible.
     */
    public final void breakSegmentIfMoved(final long point) {
        if (this.segment.size() == 0) {
            return;
        }
        final long pos = this.segment.getLastPoint();
        // The points count as the same within the nearlyEqual tolerance on each axis.
        final boolean changed = !MathUtils.nearlyEqual(Float.intBitsToFloat((int)pos), Float.intBitsToFloat((int)point)) || !MathUtils.nearlyEqual(MathUtil.pointY(pos), MathUtil.pointY(point));
        if (changed) {
            MathUtil.appendToList(this.output.subpaths, this.segment);
            this.segment = new Subpath();
        }
    }
    
    /**
     * pointArray must not be empty, because the first point is read.
     */
    public final void addPoints(final long[] pointArray) {
        final long[] points = this.transformCopy(pointArray);
        this.breakSegmentIfMoved(points[0]);
        this.segment.addPoints(points, false);
    }
}
