/*
 * Lays out a set of nodes through a shared constraint graph and fits them into the space the
 * engine offers. setLookup reads the aspect ratio and alignment. initRules creates one
 * ConstraintSet per node and registers its elements with the graph. collectNodes then solves once
 * to produce currentState, which holds the placed items and their union bounds. overflows compares
 * that union with availableSize, arrange turns the gap into per-axis shrink factors and solves
 * again, and positionNodes writes the final positions back into the nodes; currentState and
 * shapeMap carry results between these steps, so the calls must follow that order.
 */
package app.document;

import app.render.Bounds;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.StringLookup;
import app.render.StringUtils;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Constraint-based layout: each node gets a ConstraintSet registered in the graph. collectNodes
 * measures the nodes, arrange shrinks them to availableSize, and positionNodes moves them to
 * the origin.
 */
public final class ChartAnimator extends BaseLayout {

    /**
     * Null until collectNodes runs; overflows, arrange, computeExtent, positionNodes and
     * logLocations all read it.
     */
    public CompositeState currentState;
    /**
     * Holds the scale mode and alignment chosen by setLookup; setSize and applyScaling use them.
     */
    public ScaleSettings scaler = new ScaleSettings();
    /**
     * One ConstraintSet per node, filled by initRules; collectNodes seeds offsets from its values
     * and builds currentState from it.
     */
    public HashMap<LayoutNode4, ConstraintSet> shapeMap = new HashMap<LayoutNode4, ConstraintSet>();

    @Override
    public final void setLookup(final StringLookup<String> d) {
        ScaleSettings settings = this.scaler;
        if (settings == null) {
            // throw null raises a NullPointerException when no scaler is present.
            throw null;
        }
        // An "ar" value of zero selects NoOpHandler; any other value, e.g. 1.5, selects an
        // AspectRatioScaler built with that ratio.
        float f = (float) XmlUtil.getBoundedDouble(d, "ar", 0.0, -1.7976931348623157E308, Double.MAX_VALUE);
        settings.scaleMode = MathUtils.isZero(f) ? new NoOpHandler() : new AspectRatioScaler(f);
        settings.alignment = AlignmentParser.parse(d);
    }

    @Override
    public final void setSize(final long n) {
        // The offset is the position the alignment gives the anchor inside a box of size n placed
        // at the origin.
        offset = scaler.alignment.align(anchor, new Bounds(0L, n)).getPosition();
    }

    @Override
    public final void initRules() {
        super.initRules();
        // All sixteen anchors, refs and offsets of each node join the graph. shapeMap keeps the
        // set so collectNodes can seed the offsets.
        for (final LayoutNode4 node : nodes) {
            ConstraintSet constraints = new ConstraintSet(this, node, context);
            MathUtil.put(this.shapeMap, node, constraints);
            final ConstraintGraph graph = this.sub;
            graph.addElement(constraints.leftAnchor);
            graph.addElement(constraints.leftRef);
            graph.addElement(constraints.topAnchor);
            graph.addElement(constraints.topRef);
            graph.addElement(constraints.rightAnchor);
            graph.addElement(constraints.rightRef);
            graph.addElement(constraints.bottomAnchor);
            graph.addElement(constraints.bottomRef);
            graph.addElement(constraints.baselineAnchor);
            graph.addElement(constraints.baselineRef);
            graph.addElement(constraints.centerAnchor);
            graph.addElement(constraints.centerRef);
            graph.addElement(constraints.horizontalOffset);
            graph.addElement(constraints.widthRef);
            graph.addElement(constraints.verticalOffset);
            graph.addElement(constraints.heightRef);
        }
    }

    @Override
    public final boolean needsRetry() {
        // This layout never asks for another pass.
        return false;
    }

    @Override
    public final long computeExtent() {
        // The extent is the size of the union bounds built by collectNodes.
        return this.currentState.bounds.getSize();
    }

    @Override
    public final boolean overflows() {
        CompositeState state;
        state = this.currentState;
        long size = this.availableSize;
        // availableSize packs width float bits in the low 32 bits, with the height read by unpackY.
        // The result is true while either dimension differs from the current bounds.
        return !(MathUtils.nearlyEqual(state.bounds.width, Float.intBitsToFloat((int) size)) && MathUtils.nearlyEqual(state.bounds.height, MathUtil.unpackY(size)));
    }

    @Override
    public final void arrange() {
        this.context.logger.logScaling(this, this.currentState.bounds.getSize(), this.availableSize);
        final CompositeState state = this.currentState;
        long size = this.availableSize;
        final ScaleSettings settings = this.scaler;
        // When the scale mode reports support, both axes later share the smaller factor so
        // proportions are kept.
        final boolean keepAspect = settings.scaleMode.isSupported();
        if (state != null) {
            final int bits = (int) size;
            float scaleX;
            // Factors only ever shrink: an available width of 50 against a bounds width of 200
            // gives 0.25, while any width that already fits gives 1.
            if (Float.intBitsToFloat(bits) < state.bounds.width) {
                scaleX = Float.intBitsToFloat(bits) / state.bounds.width;
            } else {
                scaleX = 1.0F;
            }
            float scaleY;
            if (MathUtil.unpackY(size) < state.bounds.height) {
                scaleY = MathUtil.unpackY(size) / state.bounds.height;
            } else {
                scaleY = 1.0f;
            }
            // Constraints are rescaled only when at least one factor differs from 1.
            if (!MathUtils.isEqual(scaleX, 1.0f) || !MathUtils.isEqual(scaleY, 1.0f)) {
                float appliedX = scaleX;
                float appliedY = scaleY;
                if (keepAspect) {
                    // With keepAspect both axes take the smaller factor; e.g. 0.25 and 0.5 both
                    // become 0.25.
                    final float min = Math.min(scaleX, scaleY);
                    appliedX = min;
                    appliedY = (Math.min(min, scaleY));
                }
                // Each item's horizontal pair is scaled by the X factor and its vertical pair by
                // the Y factor.
                for (final PlacedNode placed : state.items) {
                    final ConstraintSet constraints = state.constraintsFor(placed);
                    final ConstraintPair horizontalSpec = constraints.horizontalSpec;
                    constraints.applyConstraint(horizontalSpec.first, appliedX);
                    constraints.applyConstraint(horizontalSpec.second, appliedX);
                    final ConstraintPair verticalSpec = constraints.verticalSpec;
                    constraints.applyConstraint(verticalSpec.first, appliedY);
                    constraints.applyConstraint(verticalSpec.second, appliedY);
                }
            }
            // The graph is solved even when no scaling was needed; the solved extents then become
            // max-width and available-extent rules for each item.
            this.sub.solve();
            final CompositeState solvedState = this.currentState;
            for (final PlacedNode placed : solvedState.items) {
                final ConstraintSet constraints = solvedState.constraintsFor(placed);
                final ConstraintPair horizontalSpec2 = constraints.horizontalSpec;
                constraints.solver.constraints.addMaxWidth(horizontalSpec2.getExtent(), constraints.layoutContext);
                final ConstraintPair verticalSpec2 = constraints.verticalSpec;
                constraints.solver.constraints.addAvailableExtent(verticalSpec2.getExtent(), constraints.layoutContext);
            }
            return;
        }
        // currentState comes from collectNodes, so calling this first ends in a
        // NullPointerException.
        throw null;
    }

    @Override
    public final void collectNodes() {
        // The constraint count from before the offset rules are added is kept and passed to
        // restore once measuring is done.
        final int g = this.context.constraints.size();
        for (final ConstraintSet constraints : this.shapeMap.values()) {
            // Each offset rule is the packed width (float bits in the low 32 bits) minus
            // widthRef's value; e.g. 120 against 100 gives 20. Heights use unpackY the same way.
            constraints.solver.constraints.addRule(Float.intBitsToFloat((int) constraints.layoutContext.packedSize) - constraints.widthRef.resolveValue(), constraints.horizontalOffset);
            constraints.solver.constraints.addRule(MathUtil.unpackY(constraints.layoutContext.packedSize) - constraints.heightRef.resolveValue(), constraints.verticalOffset);
        }
        this.sub.solve();
        this.currentState = new CompositeState(this.shapeMap);
        for (final LayoutNode4 node : nodes) {
            final CompositeState state = this.currentState;
            final PlacedNode placed = new PlacedNode(node);
            final ConstraintSet constraints = state.constraints.get(placed.node);
            float width = constraints.horizontalSpec.getExtent();
            float height = constraints.verticalSpec.getExtent();
            // Infinite extents are recorded as zero so the union bounds and later scale factors
            // stay finite.
            if (Float.isInfinite(width)) {
                width = 0.0f;
            }
            if (Float.isInfinite(height)) {
                height = 0.0f;
            }
            constraints.horizontalSpec.resolve();
            constraints.verticalSpec.resolve();
            placed.bounds = new Bounds(MathUtil.packSize(width, height), node.packedSize);
            MathUtil.addItem(state.items, placed);
            // The union grows to cover every placed item, giving the overall bounds that overflows
            // and arrange compare with availableSize.
            state.bounds = Bounds.union(state.bounds, placed.bounds);
        }
        this.context.constraints.restore(g);
    }

    @Override
    public final void applyScaling() {
        this.scaler.scaleMode.handle(startRule, endRule, context);
    }

    @Override
    public final void positionNodes() {
        final CompositeState state;
        final Bounds bounds;
        state = this.currentState;
        bounds = state.bounds;
        // Move every item so that the overall bounds start at the origin.
        final long shift = MathUtil.pack(-bounds.x, -bounds.y);
        // E.g. union bounds at (30, -10) give a shift of (-30, 10), which moves an item at (40, 0)
        // to (10, 10).
        final Iterator<PlacedNode> iterator = state.items.iterator();
        while (iterator.hasNext()) {
            final PlacedNode placed = iterator.next();
            placed.bounds = new Bounds(MathUtil.addPackedFloats(placed.bounds.getPosition(), shift), placed.bounds.getSize());
        }
        // The union keeps its size but now starts at the origin.
        state.bounds = new Bounds(0L, state.bounds.getSize());
        // A second pass copies each shifted position into its node's packedPos.
        final Iterator<PlacedNode> iterator2 = this.currentState.items.iterator();
        while (iterator2.hasNext()) {
            final PlacedNode placed = iterator2.next();
            placed.node.packedPos = placed.bounds.getPosition();
        }
    }

    @Override
    public final void logLocations() {
        final CompositeState state = this.currentState;
        final LayoutLogger logger = this.context.logger;
        for (final PlacedNode placed : state.items) {
            final LayoutNode4 node = placed.node;
            final Bounds bounds = placed.bounds;
            if (!logger.enabled) {
                StringUtils.format("{0}: Location {1}", LayoutLogger.describe(node), StringUtils.format("({0:F2};{1:F2};{2:F2};{3:F2})", bounds.x, bounds.y, bounds.width, bounds.height));
            }
        }
    }

    public ChartAnimator( final Engine engine) {
        super(engine);
    }
}
