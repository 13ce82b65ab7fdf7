package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

public final class ChildExpander extends ItemFinder {

    public ChildExpander(DataModelQuery model, boolean includeTerminator) {
        super(model, includeTerminator);
    }

    @Override
    public final ArrayList<DataPoint> findMatches(DataPoint node) {
        // Each type-2 match is followed directly by its own type-3 matches, so they stay grouped
        // after their parent.
        ArrayList<DataPoint> missed = findAll(2, node);
        ArrayList<DataPoint> found = new ArrayList();
        for (DataPoint candidate : missed) {
            found.add(candidate);
            found.size();

            if (candidate.type == 2) {
                MathUtil.addAll(found, findAll(3, candidate));
            }
        }
        return found;
    }

}
