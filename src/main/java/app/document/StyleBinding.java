package app.document;

/// <summary>
/// A paragraph layout node whose geometry comes from a position mapper.
/// </summary>
public final class StyleBinding extends ParagraphLayoutNode {
    // Provides geometry by index.
    public PositionMapper provider;

    @Override
    public final ArcGeometry2 computeFrame(ChartHost prototype) {
        // The frame comes from the provider at this node's index; the prototype is not used.
        return this.provider.locateEnd(index);
    }

    @Override
    public final TripleKey createContext() {
        // The key uses locate() at the index, while computeFrame uses locateEnd().
        return new TripleKey(this, new Location(offset), provider.locate(index));
    }

    // Creates layout parameters set to the owner's default anchor.
    @Override
    public final ChartHost getLayoutNode() {
        ChartHost prototype = new ChartHost(0);
        // Only the anchor is set, so owner must be non-null here.
        prototype.anchor = owner.defaultAnchor;
        return prototype;
    }

    /// Initializes a new instance of the StyleBinding class
    /// with the specified arguments.
    public StyleBinding(Engine engine) {
        super(engine);
    }
}
