package app.document;

/**
 * BlockRenderer's border writer at the top level of the import. BlockRenderer passes true for
 * writeBorders only when bit 0 of its paragraph flags is clear; with false the block's run border
 * is left as it is.
 */
public final class TopLevelShapeStyleWriter extends ShapeStyleWriter {
    public final boolean writeBorders;

    public TopLevelShapeStyleWriter(boolean writeBorders, LineOptions compatibility) {
        super(compatibility);
        this.writeBorders = writeBorders;
    }

    @Override
    public void write(ShapeFormatting formatting, HtmlRenderContext context) {
        if (this.writeBorders) {
            super.write(formatting, context);
        }
    }
}
