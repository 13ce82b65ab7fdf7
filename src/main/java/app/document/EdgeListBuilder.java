package app.document;

import java.util.ArrayList;

/**
 * Finder code 2 of ItemFinder.createFinder, the diagram data model's "ch" axis: the points whose
 * parent (finder code 8, ReferenceResolver) is the given point. For each parOf connection from the
 * point, in srcOrd order, these are the connection's destination node (type 2) and its
 * transition points (types 3 and 5, which name the connection as their target), in model order.
 */
public final class EdgeListBuilder extends ItemFinder {

    public EdgeListBuilder(DataModelQuery query, boolean b) {
        super(query, b);
    }

    @Override
    public final ArrayList<DataPoint> findMatches(DataPoint point) {
        final ArrayList<DataPoint> children = new ArrayList<>();
        for (Definition connection : this.context.findChildParts(point.ownerKey)) {
            for (DataPoint candidate : this.context.model.cells) {
                final boolean node = candidate.type == 2 && candidate.ownerKey.equals(connection.destId);
                final boolean transition = (candidate.type == 3 || candidate.type == 5)
                        && connection.modelId.equals(candidate.targetKey);
                if (node || transition) {
                    children.add(candidate);
                }
            }
        }
        return children;
    }
}
