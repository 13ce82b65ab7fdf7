package app.document;

import java.util.ArrayList;

/**
 * One constraint value of a node's ConstraintSet (left 19, top 9, right 24, bottom 32, baseline 11,
 * centre 2) as an element of the graph: it reads and writes the set's value for its tag. It
 * collects no other values, so it gives its parent nothing and pushes nothing down.
 */
public class AnchorPoint implements Measurable {
    public ConstraintSet set;
    public int tag;
    public AttrKey key;
    public boolean dirty;
    public boolean hidden;
    public boolean started;
    public boolean running = true;

    public AnchorPoint(ConstraintSet set, int tag) {
        this.set = set;
        this.tag = tag;
        this.key = new AttrKey(tag, set.layoutContext.label);
    }

    @Override
    public final AttrKey getAxis() {
        return this.key;
    }

    @Override
    public final int getType() {
        return this.tag;
    }

    @Override
    public final LayoutNode4 getContainer() {
        return this.set.parentLayout;
    }

    /** A tag the set's spec does not hold is left alone, as ConstraintSet.setValue does. */
    @Override
    public final void setBase(float base) {
        this.set.setValue(this.tag, base);
    }

    @Override
    public final void setOverride(float override) {
        this.set.setValue(this.tag, override);
    }

    @Override
    public final float getBase() {
        return this.set.getValue(this.tag);
    }

    @Override
    public final float getOverride() {
        return this.set.getValue(this.tag);
    }

    @Override
    public final float resolveValue() {
        return this.set.getValue(this.tag);
    }

    @Override
    public final LayerTask computeBoundary() {
        return null;
    }

    @Override
    public final ArrayList<BrushBase> createTicks() {
        return new ArrayList<>();
    }

    @Override
    public final void markDirty(boolean markParents) {
        this.dirty = true;
    }

    @Override
    public final boolean isDirty() {
        return this.dirty;
    }

    @Override
    public final void setVisible(boolean visible) {
        this.hidden = !visible;
    }

    @Override
    public final boolean isHidden() {
        return this.hidden;
    }

    /** While running the value is unset (infinite); after stop it is 0. */
    @Override
    public final void reset() {
        this.set.setValue(this.tag, this.running ? Float.POSITIVE_INFINITY : 0f);
        this.dirty = false;
        this.hidden = false;
    }

    @Override
    public final void start() {
        this.started = true;
    }

    @Override
    public final boolean isStarted() {
        return this.started;
    }

    @Override
    public final void stop() {
        this.running = false;
    }

    @Override
    public final float getMaxBound() {
        return Float.POSITIVE_INFINITY;
    }
}
