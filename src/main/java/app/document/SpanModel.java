/*
 * evaluate() measures how many positions the resolved nodes cover, from the lowest to the highest
 * index in positions, inclusive.
 */
package app.document;

import java.util.ArrayList;

public final class SpanModel extends LayoutItem {
    @Override
    public int evaluate() {
        ArrayList<DataPoint> nodes = resolveNodes();
        // No resolved nodes counts as a span of 1.
        if (0 == nodes.size()) {
            return 1;
        } // end if

        int min = Integer.MAX_VALUE;
        int max = 0;

        for (DataPoint node : nodes) {
            int i = positions.indexOf(node);
            min = Math.min(min, i);
            max = Math.max(max, i);
        }

        // For nodes at indices 2 and 5 this gives 5 - 2 + 1 = 4.
        return (max - min + 1);
    }

    public SpanModel(DataModelQuery query, DataPoint point, GridState state) {
        super(query, point, state);
    }
}
