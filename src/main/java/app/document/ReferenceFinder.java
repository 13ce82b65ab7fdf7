/*
 * For a point of type 1 or 2, collects the points for parTransId, destId and sibTransId of each
 * child definition of its owner, in that order per definition; other types give an empty list.
 */
package app.document;

import java.util.ArrayList;

public final class ReferenceFinder extends ItemFinder {
    public ReferenceFinder(DataModelQuery query, boolean reversed) {
        super(query, reversed);
    }

    @Override
    public ArrayList<DataPoint> findMatches(DataPoint point) {
        ArrayList<DataPoint> list = new ArrayList<>();
        int type = point.type;
        if (type != 1 && type != 2) {
            return list;
        }
        ArrayList<Definition> definitions = context.findChildParts(point.ownerKey);
        for (int i = 0; i < definitions.size(); i++) {
            Definition definition = definitions.get(i);
            list.add(context.findPointFor(definition.parTransId));
            list.add(context.findPointFor(definition.destId));
            // When reversed, the last definition adds no sibTransId point; e.g. two definitions
            // give 6 points normally and 5 when reversed.
            if (i == definitions.size() - 1 && reversed)
                continue;
            list.add(context.findPointFor(definition.sibTransId));
        }
        return list;
    }
}
