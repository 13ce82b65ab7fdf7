package app.document;

import app.render.Color2;
import java.util.ArrayList;

/**
 * A chart's style catalog as ReportUtils.applyRunStyle reads it from the chart settings' style
 * source: the shapes a palette entry styles a run by, and the colours the palette cycles through,
 * each by index. ReportUtils reads it; nothing in the tree creates one yet.
 */
public class StyleCatalog {
    public final ArrayList<AbstractShape> shapes = new ArrayList<>();
    public final ArrayList<Color2> colors = new ArrayList<>();

    public final ArrayList<AbstractShape> getShapes() {
        return shapes;
    }

    public final Color2 getColor(int index) {
        return colors.get(index);
    }
}
