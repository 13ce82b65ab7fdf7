/*
 * Visits path nodes and folds the bounds of each one into a single running `bounds` value. Each
 * node is measured on a clone whose stroke style has been cleared, so the node being visited is
 * never changed.
 */
package app.document;

import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.PathNode;
import app.render.Visitor4;

public final class BoundsAccumulator extends Visitor4
{
    public BoundsCalculator measurer;

    public Bounds bounds;

    public BoundsAccumulator()
    {
        this.measurer = new BoundsCalculator(false, false);
    }

    @Override
    public final void visitPath(PathNode rp)
    {
        PathNode clone = rp.cloneNode();
        clone.strokeStyle = null;
        Bounds measured = this.measurer.measure(clone);
        // While `bounds` still equals `Bounds.EMPTY`, the first measurement replaces it rather
        // than being unioned with it.
        if (!Bounds.isEqual(this.bounds, Bounds.EMPTY))
        {
            this.bounds = Bounds.union(this.bounds, measured);
        }
        else
        {
            this.bounds = measured;
        }
    }
}
