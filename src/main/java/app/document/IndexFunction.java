package app.document;

import java.util.ArrayList;

/**
 * The depth function of a SmartArt layout's if element (dgm:if func="depth", FormatUtil.funcTable index 1): the depth in the data
 * model hierarchy of the first point the if's axis reaches from the current point (the document
 * point has depth 0); 0 when the axis reaches none.
 */
public final class IndexFunction extends LayoutItem {

    public IndexFunction(DataModelQuery query, DataPoint point, GridState state) {
        super(query, point, state);
    }

    @Override
    public final int evaluate() {
        ArrayList<DataPoint> nodes = resolveNodes();
        if (nodes.size() == 0) {
            return 0;
        }
        return this.context.depthOf(nodes.get(0));
    }
}
