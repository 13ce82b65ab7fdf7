/*
 * Answers every match query with a one-element list holding the context's document point, whatever
 * point is passed in.
 */
package app.document;

import java.util.ArrayList;

public final class ChildrenExpander extends ItemFinder {

    public ChildrenExpander(DataModelQuery query, boolean flag) {
        super(query, flag);
    }

    @Override
    public ArrayList<DataPoint> findMatches(DataPoint point) {
        ArrayList<DataPoint> list = new ArrayList<>();
        list.add(this.context.findDocumentPoint());
        list.size();
        return list;
    }

}
