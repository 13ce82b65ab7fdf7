/*
 * A path node holds a drawn outline (sourceData), an optional stroke and fill, a clip geometry
 * (pathData) and an optional transform; visitors receive it through visitPath. Static factories
 * build nodes from rectangles and points, with rectangle and line forwarding to fromRect and
 * fromPoints.
 */
package app.render;

public class PathNode extends Visitable implements Measurable, Visitor, Transformable {
    public PaintFactory sourceData;
    public ImagePaint strokeStyle;
    public FillStyle fillStyle;
    public PaintFactory pathData;
    public Matrix2 transform;

    @Override
    public final Matrix2 getTransform() {
        return this.transform;
    }

    @Override
    public final PaintFactory getGeometry() {
        return this.pathData;
    }

    /**
     * Stores the given factory as the clip geometry, not as the outline.
     */
    @Override
    public final void visit(PaintFactory pathFactory) {
        this.pathData = pathFactory;
    }

    @Override
    public final void setTransform(Matrix2 matrix) {
        this.transform = matrix;
    }

    @Override
    public final Visitable copyNode() {
        return cloneNode();
    }

    /**
     * Constructors without a factory start with an empty PaintFactory; fill, clip and transform
     * start null.
     */
    public PathNode() {
        this.sourceData = new PaintFactory();
        this.strokeStyle = null;
    }

    public PathNode(ImagePaint imagePaint) {
        this.sourceData = new PaintFactory();
        this.strokeStyle = imagePaint;
    }

    public PathNode(PaintFactory pathFactory) {
        this.sourceData = pathFactory;
        this.strokeStyle = null;
    }

    public PathNode(PaintFactory pathFactory, ImagePaint imagePaint) {
        this.sourceData = pathFactory;
        this.strokeStyle = imagePaint;
    }

    public static PathNode fromRect(Bounds bounds) {
        return new PathNode(PaintFactory.fromRect(bounds));
    }

    public static PathNode fromPoints(long start, long end) {
        return new PathNode(PaintFactory.fromPoints(start, end));
    }

    public static PathNode rectangle(Bounds bounds) {
        return fromRect(bounds);
    }

    public static PathNode line(long start, long end) {
        return fromPoints(start, end);
    }

    public static PathNode fromLongs(long[] points, boolean z, boolean z2) {
        return new PathNode(PaintFactory.fromPoints(points, z, z2));
    }

    @Override
    public final void accept(Visitor4 visitor4) {
        visitor4.visitPath(this);
    }

    /**
     * Creates a node with the given outline plus copies of each style, clip and transform that is
     * set, leaving null members null. cloneNode passes a copy of this node's own outline.
     */
    public final PathNode withGeometry(PaintFactory pathFactory) {
        PathNode node = new PathNode(pathFactory);
        if (this.strokeStyle != null) {
            node.strokeStyle = this.strokeStyle.copy();
        }
        if (this.fillStyle != null) {
            node.fillStyle = this.fillStyle.copy();
        }
        if (this.pathData != null) {
            node.pathData = this.pathData.copy();
        }
        if (this.transform != null) {
            node.transform = this.transform.copy();
        }
        return node;
    }

    public final PathNode cloneNode() {
        return withGeometry(this.sourceData.copy());
    }
}
