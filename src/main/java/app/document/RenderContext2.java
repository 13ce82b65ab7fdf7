package app.document;

/**
 * What an OfficeArt conversion (EscherConverter, ShapePropertyParser) shares: the drawing's
 * solver container the connector rules go to, the document the rebuilt shapes belong to, and
 * where warnings are reported.
 */
public final class RenderContext2 {
    public DrawingData drawingData;
    public BaseNode2 parent;
    public BlockSource warnings;

    public RenderContext2(BaseNode2 parent, DrawingData drawingData, BlockSource warnings) {
        this.parent = parent;
        this.drawingData = drawingData;
        this.warnings = warnings;
    }

    /** Reports the message as a warning, when a warning sink is set. */
    public void writeLine(String message) {
        if (warnings != null) {
            warnings.report(new DocumentException(16777216, 10, message));
        }
    }
}
