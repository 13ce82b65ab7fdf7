package app.document;

import java.util.HashMap;

/**
 * What an OfficeArt conversion (EscherConverter, ShapePropertyParser) shares: the drawing's
 * solver container the connector rules go to, the document the rebuilt shapes belong to, and
 * where warnings are reported, and the master shape ids (property 769) of the read shapes
 * whose type comes from their master, by shape id. blips is the drawing group's blip store the
 * shapes' pictures (property 260) index, from 1.
 */
public final class RenderContext2 {
    public DrawingData drawingData;
    public BaseNode2 parent;
    public BlockSource warnings;
    public final HashMap<Integer, Integer> pendingIds = new HashMap<>();
    public OrderedItemList blips;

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
