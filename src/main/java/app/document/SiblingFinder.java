/*
 * Returns the nodes under a reference node's parent that come before it: findFirst locates the
 * parent, findAll lists the candidates, and the list is cut just before the reference.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

/**
 * Finds the nodes under the same parent that come before the given node.
 */
public final class SiblingFinder extends ItemFinder {
    public SiblingFinder(DataModelQuery collection, boolean reverseQuery) {
        super(collection, reverseQuery);
    }

    @Override
    public final ArrayList<DataPoint> findMatches(DataPoint referenceNode) {
        DataPoint parent = this.findFirst(referenceNode);
        // If no parent is found, the result is an empty list.
        if (parent == null) {
            return new ArrayList<DataPoint>();
        }

        ArrayList<DataPoint> matchingNodes = this.findAll(2, parent);
        // If the reference is not among the candidates, the whole list is returned.
        if (!matchingNodes.contains(referenceNode)) {
            return matchingNodes;
        }

        // For example, [a, b, ref, c] gives [a, b]; a reference at index 0 gives an empty list.
        return MathUtil.getRange(matchingNodes, 0, (matchingNodes.indexOf(referenceNode)));
    }
}
