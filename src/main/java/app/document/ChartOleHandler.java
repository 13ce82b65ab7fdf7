package app.document;

import java.util.ArrayList;

/**
 * Collects the OLE shapes that hold charts (ShapeProcessor registers each chart OLE object whose
 * image data is embedded), in the order they are met, so the charts can be written with the
 * document.
 */
public final class ChartOleHandler extends OleHandler {
    public final ArrayList<ShapeNode> charts = new ArrayList<>();

    public void register(ShapeNode shape) {
        charts.add(shape);
    }
}
