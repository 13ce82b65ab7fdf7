package app.document;

import java.util.ArrayList;

/**
 * Finder code 5 of ItemFinder.createFinder, the diagram data model's "follow" axis: every point
 * after this one in document order that is not its descendant, that is the following siblings
 * (code 6) of the point and of each of its ancestors, each with its descendants (code 4), nearest
 * first.
 */
public final class RangeExpander extends ItemFinder {

    public RangeExpander(DataModelQuery query, boolean b) {
        super(query, b);
    }

    @Override
    public final ArrayList<DataPoint> findMatches(DataPoint point) {
        ArrayList<DataPoint> matches = new ArrayList<>();
        for (DataPoint current = point; current != null; current = findFirst(current)) {
            for (DataPoint sibling : findAll(6, current)) {
                matches.addAll(findAll(4, sibling));
            }
        }
        return matches;
    }
}
