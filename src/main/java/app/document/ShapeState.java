package app.document;

import app.render.Color2;
import app.render.Face;
import java.util.ArrayList;

/**
 * The render state of a BevelShape, snapshot from its graphics state: the front faces to bevel
 * and extrude, the z offset of the front (baseOffset), the extrusion depth (spacing), the shape
 * type and the colour of its contour; buildShape adds the helpers it uses and the finished faces
 * (shapeSet).
 */
public final class ShapeState extends RenderState {
    public final ArrayList<Face> paths = new ArrayList<Face>();
    public float baseOffset;
    public float spacing;
    public int shapeType;
    public Color2 color;
    public PathTransformer pathTransformer;
    public GlyphCounter glyphCounter;
    public ConnectorShape connector;
    public app.document.core.PathSet shapeSet;

    public ShapeState(final float baseOffset, final float spacing, final int shapeType, final Color2 color) {
        this.baseOffset = baseOffset;
        this.spacing = spacing;
        this.shapeType = shapeType;
        this.color = color;
    }

    public final Face[] getPaths() {
        return this.paths.toArray(new Face[0]);
    }
}
