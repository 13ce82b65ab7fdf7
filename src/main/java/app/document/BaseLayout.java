package app.document;

import java.util.ArrayList;
import app.render.Bounds;
import app.render.MathUtil;

/**
 * A layout node that runs one of the diagram layout algorithms (ECMA-376 Part 1, 21.4.2: composite,
 * linear, snake ...) over the child nodes LayoutBuilder2 builds under it. layout() solves the
 * node's own constraints, which give the size it may take, lets the children lay themselves out,
 * and then runs the algorithm's steps: collect the children, fit them into the available size and
 * place them.
 */
public abstract class BaseLayout extends LayoutNode4 {
    /** The child nodes, in the order LayoutBuilder2 built them. */
    public ArrayList<LayoutNode4> nodes = new ArrayList<>();

    /**
     * The size this node may take, packed (width float bits in the low 32 bits): the values of
     * its width (61) and height (16) rules after solving. Either is infinite when unconstrained.
     */
    public long availableSize;

    /** The content's box after positionNodes: at the origin, as large as computeExtent. */
    public Bounds anchor = new Bounds();

    /**
     * Where setSize puts the content within the node (packed), by the algorithm's alignment; the
     * children are moved by it.
     */
    public long offset;

    public BaseLayout(Engine context) {
        super(context);
    }

    /** Reads the children's sizes into the algorithm's own state. */
    public abstract void collectNodes();

    /** The size the collected children take, packed as availableSize. */
    public abstract long computeExtent();

    /** True when the collected children do not fit into availableSize. */
    public abstract boolean overflows();

    /** Fits the children into availableSize, scaling them down where they overflow. */
    public abstract void arrange();

    /** Writes each child's position (packedPos) relative to this node. */
    public abstract void positionNodes();

    /** True when the algorithm has nothing to place; the node then takes no size. */
    public boolean isEmpty() {
        return this.nodes.isEmpty();
    }

    /**
     * True when the children must be collected and fitted once more after arrange, because the
     * sizes arrange gave them change how the algorithm groups them.
     */
    public boolean needsRetry() {
        return false;
    }

    /** Measures the children in the algorithm's own terms once they have laid themselves out. */
    public void measureNodes() {
        // The children's own layout() already gave their sizes; algorithms that measure more
        // override this.
    }

    /** Applies the algorithm's rules to this node's own width and height rules. */
    public void applyScaling() {
        // Only algorithms with parameters on their own size (composite's aspect ratio) override this.
    }

    /** Writes the children's placement to the layout log. */
    public void logLocations() {
        // Only algorithms that log placements override this.
    }

    /**
     * Every constraint this pass adds (the children's fitted sizes) is removed again at the end,
     * so the list ends at the size it had on entry. relaxedFlag is set when the children fit
     * without scaling, fixedFlag when every child's text fits too.
     */
    @Override
    public void layout() {
        int constraints = this.context.constraints.size();
        this.sub.solve();
        this.availableSize = MathUtil.packFloats(this.startRule.value, this.endRule.value);
        for (LayoutNode4 node : this.nodes) {
            node.layout();
        }
        this.measureNodes();
        this.collectNodes();
        if (this.isEmpty()) {
            this.packedSize = 0L;
            this.relaxedFlag = true;
            this.fixedFlag = true;
        } else {
            boolean fits = !this.overflows();
            this.arrange();
            if (!fits && this.needsRetry()) {
                // The fitted sizes are the children's constraints now, so a second round sees them.
                for (LayoutNode4 node : this.nodes) {
                    node.layout();
                }
                this.collectNodes();
                this.arrange();
            }
            // The children take the sizes arrange gave them before they are placed.
            for (LayoutNode4 node : this.nodes) {
                node.layout();
            }
            this.applyScaling();
            this.positionNodes();
            long extent = this.computeExtent();
            this.anchor = new Bounds(0L, extent);
            this.setSize(this.availableSize);
            float dx = Float.intBitsToFloat((int) this.offset);
            float dy = MathUtil.unpackY(this.offset);
            for (LayoutNode4 node : this.nodes) {
                node.packedPos = MathUtil.pack(Float.intBitsToFloat((int) node.packedPos) + dx,
                        MathUtil.unpackY(node.packedPos) + dy);
            }
            // The node takes the space it is given; on an unbounded axis, its content's extent.
            float width = Float.intBitsToFloat((int) this.availableSize);
            float height = MathUtil.unpackY(this.availableSize);
            this.packedSize = MathUtil.packFloats(
                    Float.isInfinite(width) ? Float.intBitsToFloat((int) extent) : width,
                    Float.isInfinite(height) ? MathUtil.unpackY(extent) : height);
            boolean textFits = true;
            for (LayoutNode4 node : this.nodes) {
                textFits &= node.fixedFlag;
            }
            this.relaxedFlag = fits;
            this.fixedFlag = textFits;
            this.logLocations();
        }
        this.context.constraints.restore(constraints);
        this.context.logger.logLayoutFinished(this);
    }

    /** Adds this node's shape, then those of its children in order. */
    @Override
    public void updateWith(BookmarkIndex drawings) {
        super.updateWith(drawings);
        for (LayoutNode4 node : this.nodes) {
            node.updateWith(drawings);
        }
    }
}
