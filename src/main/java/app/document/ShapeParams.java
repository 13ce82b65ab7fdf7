package app.document;

/**
 * The solved sizes a diagram connector (dgm:alg type="conn") is drawn with, read from its
 * constraint graph after solve(). Each comes from the constraint node of the type
 * (FormatUtil.typeTable) that ConnectorShape2.initRules creates; an unset node reads as 0.
 */
public final class ShapeParams {
    /** connDist: the length the connector keeps, centred between the insets. */
    public final float baseLength;
    /** begPad, endPad: the room left at the start and at the end. */
    public final float startInset;
    public final float endInset;
    /** stemThick: the thickness of a line or arc stem. */
    public final float thickness;
    /** wArH: the width across an arrow shape. */
    public final float size;
    /** hArH: the length of an arrowhead along a curved connector. */
    public final float headWidth;
    /** diam: the diameter of a curved connector's arc. */
    public final float arcSize;
    /** bendDist: how far a curved connector bends out past its arc. */
    public final float radiusOffset;

    public ShapeParams(ConstraintGraph graph) {
        this.baseLength = XmlUtil.finiteOrZero(graph.getOrCreateNode(8));
        this.startInset = XmlUtil.finiteOrZero(graph.getOrCreateNode(4));
        this.endInset = XmlUtil.finiteOrZero(graph.getOrCreateNode(15));
        this.thickness = XmlUtil.finiteOrZero(graph.getOrCreateNode(31));
        this.size = XmlUtil.finiteOrZero(graph.getOrCreateNode(62));
        this.headWidth = XmlUtil.finiteOrZero(graph.getOrCreateNode(17));
        this.arcSize = XmlUtil.finiteOrZero(graph.getOrCreateNode(13));
        this.radiusOffset = XmlUtil.finiteOrZero(graph.getOrCreateNode(5));
    }
}
