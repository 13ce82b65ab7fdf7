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

    // The EMF path bracket: between BeginPath and EndPath (recording) figures go into path in
    // world-transformed coordinates; EndPath hands the path on as currentPath, which the fill,
    // stroke and clip-path records use and then clear.
    public boolean recording;
    public PaintFactory currentPath;
    public PathFigure figure;
    /** The mapping of the DC this path records for; its world transform maps added points. */
    public MappingState mapping;
    /** The open figure while recording, which lines and curves continue; null at a figure's end. */
    public Subpath saveCount;

    /**
     * Makes the point (world coordinates) the open figure's end: a figure that already ends there
     * goes on, otherwise a new figure starts at it.
     */
    public final void moveTo(long point) {
        if (this.saveCount != null && this.saveCount.size() > 0 && samePoint(this.saveCount.getEndPoint(), point)) {
            return;
        }
        endFigure();
        Subpath start = new Subpath();
        start.addPoints(new long[]{point}, false);
        this.saveCount = start;
        MathUtil.appendToList(this.path.subpaths, start);
    }

    /**
     * Lines through the points (logical coordinates; the first is the current position): they
     * continue the open figure when it ends at the first point, else they start a new figure.
     */
    public final void addLines(long[] points) {
        long[] world = points.clone();
        if (this.mapping != null) {
            this.mapping.worldTransform.transformPoints(world, world.length);
        }
        Subpath open = this.saveCount;
        if (open != null && open.size() > 0 && samePoint(open.getEndPoint(), world[0])) {
            long[] rest = new long[world.length - 1];
            System.arraycopy(world, 1, rest, 0, rest.length);
            open.addPoints(rest, false);
            return;
        }
        Subpath figure = new Subpath();
        figure.addPoints(world, false);
        this.saveCount = figure;
        MathUtil.appendToList(this.path.subpaths, figure);
    }

    /** A world-transformed copy of bezier points (the current position first). */
    public final long[] toBezierPoints(long[] points) {
        long[] world = points.clone();
        if (this.mapping != null) {
            this.mapping.worldTransform.transformPoints(world, world.length);
        }
        return world;
    }

    /** Adds a whole figure, mapped by the world transform when asked; it is not continued afterwards. */
    public final void addSubpath(Subpath figure, boolean transform) {
        endFigure();
        if (transform && this.mapping != null) {
            figure.transform(this.mapping.worldTransform);
        }
        MathUtil.appendToList(this.path.subpaths, figure);
    }

    /** Stops appending to the open figure, leaving it as it is. */
    public final void endFigure() {
        this.saveCount = null;
    }

    /** Closes the last figure: the open one while recording, else the last one of currentPath. */
    public final void closeFigure() {
        PaintFactory target = this.recording ? this.path : this.currentPath;
        if (target == null || target.subpaths.isEmpty()) {
            return;
        }
        target.subpaths.get(target.subpaths.size() - 1).closed = true;
        this.saveCount = null;
    }

    private static boolean samePoint(long a, long b) {
        return MathUtils.nearlyEqual(Float.intBitsToFloat((int) a), Float.intBitsToFloat((int) b)) && MathUtils.nearlyEqual(MathUtil.pointY(a), MathUtil.pointY(b));
    }
}
