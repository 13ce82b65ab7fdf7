package app.document;

/**
 * The layout context of one SmartArt drawing: the render request and the diagram shape it lays out,
 * a query over the shape's data model and the resolver of axis selections over it, the constraint
 * list the layout nodes' brushes are pushed on, the style resolver that colours the placed shapes
 * and the layout log. SmartArtRenderer makes one for the layout pass and another for drawing;
 * every layout node, walker and constraint set of a pass shares it.
 */
public final class Engine {
    public final RenderRequest request;
    public final GuardedTextShape shape;
    /** The diagram's data model (the shape's body properties), queried for points and depths. */
    public final DataModelQuery dataModel;
    /** Resolves the layout definition's axis selections (forEach, presOf) over the data model. */
    public final NodeResolver resolver;
    public final ConstraintList constraints;
    public final StyleResolver2 styleResolver;
    public final LayoutLogger logger = new LayoutLogger();
    /**
     * The drawing's size in layout units (millimetres, as SmartArtRenderer gives the top node),
     * packed with the width in the low 32 bits.
     */
    public final long viewportSize;

    public Engine(RenderRequest request, GuardedTextShape shape) {
        this.request = request;
        this.shape = shape;
        this.dataModel = new DataModelQuery(shape.bodyProperties);
        this.resolver = new NodeResolver(this.dataModel);
        this.constraints = new ConstraintList(this);
        this.styleResolver = new StyleResolver2(this);
        this.viewportSize = app.render.MathUtil.packFloats(
                (float) (Float.intBitsToFloat((int) request.size) / 2.834645669291339),
                (float) (app.render.MathUtil.unpackHigh(request.size) / 2.834645669291339));
    }

    /** The size of the area the drawing is rendered into, packed (width in the low 32 bits). */
    public long getSize() {
        return request.size;
    }

    /** Whether each ParagraphLayoutNode's text fitted, for this pass (ParagraphLayoutNode.layout). */
    public final FitCache fitCache = new FitCache(this);
}
