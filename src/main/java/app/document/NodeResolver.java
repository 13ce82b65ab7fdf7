package app.document;

import java.util.ArrayList;

/**
 * Resolves a diagram axis selection (the dgm forEach/presOf/if attributes LayoutDefParser reads
 * into a GridState: axis, ptType, hideLastTrans, st, cnt, step) from a data point to the points
 * it names. Each axis step walks from every point reached so far with the ItemFinder of that axis
 * code, keeps the points of the step's element type, drops a trailing sibling transition when
 * hideLastTrans is set, then takes cnt points (0: all) from the 1-based start st (negative: from
 * the end) every step points. A step past the lists' ends uses the attributes' defaults (all,
 * true, 1, 0, 1); a point reached twice is kept once, in first-reached order.
 */
public final class NodeResolver {
    public final DataModelQuery query;

    public NodeResolver(DataModelQuery query) {
        this.query = query;
    }

    public ArrayList<DataPoint> resolve(GridState spec, DataPoint start) {
        ArrayList<DataPoint> current = new ArrayList<>();
        current.add(start);
        for (int i = 0; i < spec.columnStarts.length; i++) {
            ItemFinder finder = ItemFinder.createFinder(this.query, spec.columnStarts[i], false);
            int elementType = valueAt(spec.rowStarts, i, 0);
            boolean hideLastTransition = i < spec.mergedFlags.length ? spec.mergedFlags[i] : true;
            int first = valueAt(spec.columnWidths, i, 1);
            int count = valueAt(spec.rowHeights, i, 0);
            int step = valueAt(spec.spanCounts, i, 1);
            ArrayList<DataPoint> next = new ArrayList<>();
            for (DataPoint point : current) {
                ArrayList<DataPoint> found = new ArrayList<>();
                for (DataPoint match : finder.findMatches(point)) {
                    if (match != null && DataModelQuery.isCompatibleType(elementType, match.type)) {
                        found.add(match);
                    }
                }
                // Point type 5 is a sibling transition.
                if (hideLastTransition && !found.isEmpty() && found.get(found.size() - 1).type == 5) {
                    found.remove(found.size() - 1);
                }
                for (DataPoint selected : select(found, first, count, step)) {
                    if (!next.contains(selected)) {
                        next.add(selected);
                    }
                }
            }
            current = next;
        }
        return current;
    }

    private static int valueAt(int[] values, int index, int fallback) {
        return index < values.length ? values[index] : fallback;
    }

    /** cnt points from the 1-based start, every step points; a step of 0 counts as 1. */
    private static ArrayList<DataPoint> select(ArrayList<DataPoint> points, int first, int count, int step) {
        ArrayList<DataPoint> result = new ArrayList<>();
        int size = points.size();
        int index = first > 0 ? first - 1 : first < 0 ? size + first : 0;
        int increment = step == 0 ? 1 : step;
        while (index >= 0 && index < size && (count <= 0 || result.size() < count)) {
            result.add(points.get(index));
            index += increment;
        }
        return result;
    }
}
