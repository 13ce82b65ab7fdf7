package app.document;

import java.util.ArrayList;

/**
 * Finder code 1 of ItemFinder.createFinder, the diagram data model's "ancstOrSelf" axis (the
 * codes follow the axis names in alphabetical order): the point's ancestors from the root down,
 * then the point itself.
 */
public final class PreviousFinder extends ItemFinder {

    public PreviousFinder(DataModelQuery query, boolean b) {
        super(query, b);
    }

    @Override
    public final ArrayList<DataPoint> findMatches(DataPoint point) {
        ArrayList<DataPoint> matches = findAll(0, point);
        matches.add(point);
        return matches;
    }
}
