/*
 * Collects geometry pushed through GeometrySink callbacks and turns it into mapped path nodes. The
 * call order is: init once; then, for each section, beginSection, any number of beginPath,
 * addPoint and endPath runs, and addStyle, which turns the section's subpaths into one node; then
 * finish. finish passes every stored node through the mapper with its style, the combined
 * transform and the bounds of all painted nodes. Points are moved by baseTransform and the offsets
 * before they are stored.
 */
package app.document;

import app.render.Bounds;
import app.render.BoundsCalculator;
import app.document.shared.GeometrySink;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.LongList;
import app.render.PathNode;
import app.render.Point2D;
import app.document.shared.PathStyle;
import app.render.ShapeList;
import app.document.shared.ShapeSource;
import app.render.Subpath;
import app.render.Transform3D;
import app.render.Visitable;
import java.util.ArrayList;

public final class PathGeometryBuilder extends GeometrySink {
    public Transform3D baseTransform;
    public Transform3D extraTransform;
    public float offsetX;
    public float offsetY;
    public ArrayList<Visitable> pathSegments;
    public LongList currentSubpath;
    public ArrayList<Subpath> shapeSegments;
    public Bounds bounds = Bounds.EMPTY;
    public PathNode[] pointsBuffer;
    public PathStyle[] pathStyles;
    public Transform3D transform;
    public PathMapper mapper;
    /**
     * Next free slot in pointsBuffer and pathStyles; advanced once per addStyle.
     */
    public int pointIndex;
    public BoundsCalculator boundsCalc;

    public PathGeometryBuilder(Transform3D transformBase, Transform3D extraTransform, float offsetX, float offsetY, PathMapper mapper) {
        this.baseTransform = transformBase;
        this.extraTransform = extraTransform;
        this.mapper = mapper;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.boundsCalc = new BoundsCalculator(false, false);
    }

    @Override
    public final void addPoint(Point2D point) {
        point = this.baseTransform.transformPoint(point);
        // The offsets are added after the transform, in transformed units, and x and y are packed
        // into one long; e.g. a point mapped to (2, 3) with offsets (10, 0) is stored as (12, 3).
        this.currentSubpath.add(MathUtil.packPoint((float)point.x + this.offsetX, (float)point.y + this.offsetY));
    }

    @Override
    public final void addStyle(PathStyle style) {
        PathNode point = new PathNode();
        // The node takes every subpath ended since the last beginSection.
        MathUtil.addAllTo(point.sourceData.segments, this.shapeSegments);
        this.pointsBuffer[this.pointIndex] = point;
        this.pathStyles[this.pointIndex] = style;
        // Only painted styles add to the bounds that are later handed to the mapper.
        if (GraphicsUtils.isPainted(style.paint)) {
            Bounds bounds = boundsCalc.measure(point);
            // The first painted shape replaces the empty bounds, later ones are merged in
            this.bounds = !Bounds.isEqual(this.bounds, Bounds.EMPTY) ? Bounds.union(this.bounds, bounds) : bounds;
        }
        ++this.pointIndex;
    }

    @Override
    public final void endPath(ShapeList list) {
        MathUtil.addItem(this.shapeSegments, Subpath.create(this.currentSubpath, false, list.mode));
        // Cleared so that the next subpath has to start with beginPath.
        this.currentSubpath = null;
    }

    @Override
    public final void finish() {
        for (int i = 0; i < this.pointsBuffer.length; ++i) {
            // Each slot is replaced by the mapper's result, paired with the style stored at the
            // same index.
            this.pointsBuffer[i] = this.mapper.map(this.pointsBuffer[i], this.pathStyles[i], this.transform, this.bounds);
        }
        this.pathSegments = new ArrayList<>(this.pointsBuffer.length);
        MathUtil.addAllFromArray(this.pathSegments, this.pointsBuffer);
        // From here on pathSegments holds the result.
        this.pointsBuffer = null;
    }

    @Override
    public final void beginSection(PathStyle style) {
        this.shapeSegments = new ArrayList<>();
    }

    @Override
    public final void init(ShapeSource callback) {
        // Both arrays are sized by callback.count(), one slot for each addStyle call that follows.
        this.pointsBuffer = new PathNode[callback.count()];
        this.transform = new Transform3D();
        this.pathStyles = new PathStyle[callback.count()];
        this.bounds = new Bounds();
        // The extra transform, when present, is concatenated before the base one; the result goes
        // only to the mapper, while addPoint uses baseTransform alone.
        if (this.extraTransform != null) {
            this.transform.concatenate(this.extraTransform);
        }

        this.transform.concatenate(this.baseTransform);
        this.pointIndex = 0;
    }

    @Override
    public final void beginPath(ShapeList list) {
        this.currentSubpath = new LongList();
    }
}
