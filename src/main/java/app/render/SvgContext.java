package app.render;

/** An SVG document as its graphics see it: options, clip path ids and paint URLs. */
public abstract class SvgContext extends RenderContext2 {
    public SvgOptions options;

    protected SvgContext(XmlWriter xml, SvgOptions options, int kind) {
        super(xml, options, kind);
        this.options = options;
    }

    /** The id of the clip path for the geometry, or null when it does not clip. */
    public abstract String clipPathId(PaintFactory clip);

    /** The SVG paint for a fill: a colour or url(#id). */
    public abstract String paintUrl(FillStyle fill);
}
