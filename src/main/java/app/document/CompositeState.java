package app.document;

import app.render.Bounds;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One measuring pass of a composite layout (ChartAnimator): each child's ConstraintSet, the
 * children placed by it, and the union of their bounds (null until the first child is placed).
 */
public final class CompositeState {
    public HashMap<LayoutNode4, ConstraintSet> constraints;
    public ArrayList<PlacedNode> items = new ArrayList<>();
    public Bounds bounds;

    public CompositeState(HashMap<LayoutNode4, ConstraintSet> constraints) {
        this.constraints = constraints;
    }

    public final ConstraintSet constraintsFor(PlacedNode placed) {
        return this.constraints.get(placed.node);
    }
}
