/*
 * Lays out nodes in rows or columns that wrap at breakpoints. setLookup turns string options into
 * FlowOptions. collectNodes picks a breakpoint strategy and feeds it one shape per node. arrange
 * and positionNodes then read the solved rows to add size rules and set each node's position.
 * Sizes are mapped into flow space by the flow direction and mapped back afterwards, so the same
 * steps serve rows and columns. initRules must run before collectNodes and arrange, and
 * collectNodes before every method that reads breakpointSolver.
 */
package app.document;

import app.render.Bounds;
import app.render.MathUtil;
import app.render.StringLookup;

public final class FlowLayout extends BaseLayout {

    public MeasureValue rootNode;
    public BreakpointLayout breakpointSolver;
    public FlowOptions params = new FlowOptions();

    @Override
    public final void setLookup(StringLookup<String> options) {
        FlowOptions params = this.params;
        // An absent key leaves its FlowOptions default in place. bkPtFixedVal is the exception: it
        // is always rewritten, to 32766 when missing.
        if (options.indexOf("bkpt") >= 0) {
            params.breakpoint = FormatUtil.BREAKPOINT.parse(options.get("bkpt"), 1);
        }
        params.breakpointFixedValue = XmlUtil.readInt(options, "bkPtFixedVal", 32766);
        if (options.indexOf("off") >= 0) {
            params.offset = FormatUtil.OFFSET.parse(options.get("off"), 1);
        }
        if (options.indexOf("contDir") >= 0) {
            params.continueDirection = FormatUtil.CONTINUE_DIRECTION.parse(options.get("contDir"), 1);
        }
        if (options.indexOf("grDir") >= 0) {
            // The name's position in cornerNames, 0 to 3, selects the growth object. An unknown
            // name throws instead of keeping the previous direction.
            int growIndex = CornerResolver.cornerNames.indexOf(options.get("grDir"));
            CornerResolver growDirection;
            if (growIndex == 0) {
                growDirection = new TopLeftGrowth();
            } else if (growIndex == 1) {
                growDirection = new TopRightGrowth();
            } else if (growIndex == 2) {
                growDirection = new BottomLeftGrowth();
            } else if (growIndex == 3) {
                growDirection = new ValueMerger();
            } else {
                throw new IllegalStateException("Unexpected grow direction parameter.");
            }
            params.growDirection = growDirection;
        }
        if (options.indexOf("flowDir") >= 0) {
            // Only the first two names are accepted: index 0 builds RowFlow and index 1 builds
            // ColumnFlow.
            int flowIndex = FlowDirection.NAMES.indexOf(options.get("flowDir"));
            FlowDirection flowDirection;
            if (flowIndex == 0) {
                flowDirection = new RowFlow();
            } else if (flowIndex == 1) {
                flowDirection = new ColumnFlow();
            } else {
                throw new IllegalStateException("Unexpected flow direction parameter.");
            }
            params.flowDirection = flowDirection;
        }
        if (options.indexOf("nodeHorzAlign") >= 0) {
            params.nodeHorzAlign = FormatUtil.HORIZONTAL_ALIGN.parse(options.get("nodeHorzAlign"), 0);
        }
        if (options.indexOf("nodeVertAlign") >= 0) {
            params.nodeVertAlign = FormatUtil.VERTICAL_ALIGN.parse(options.get("nodeVertAlign"), 0);
        }
        params.sizing = AlignmentParser.parse(options);
    }

    @Override
    public final void setSize(long position) {
        // Aligns a box of the given packed size at the anchor and keeps only its resulting
        // position as the offset.
        this.offset = this.params.sizing.align(this.anchor, new Bounds(0L, position)).getPosition();
    }

    public FlowLayout(Engine engine) {
        super(engine);
    }

    @Override
    public final void initRules() {
        super.initRules();
        // Node 30 is kept as rootNode. Its value limits line width in collectNodes and is the base
        // of the scaled rule in arrange. The other three nodes are only created.
        this.rootNode = this.sub.getOrCreateNode(30);
        this.sub.getOrCreateNode(1);
        this.sub.getOrCreateNode(4);
        this.sub.getOrCreateNode(15);
    }

    @Override
    public final long computeExtent() {
        Bounds bounds = this.breakpointSolver.search.currentPoint();
        // The solved bounds are mapped back out of flow space before their size is taken.
        return this.params.flowDirection.mapBounds(bounds).size();
    }

    @Override
    public final boolean overflows() {
        return this.breakpointSolver.search.scale < 1.0f;
    }

    @Override
    public final boolean isEmpty() {
        return this.breakpointSolver.search.currentPoint().isEmpty();
    }

    @Override
    public final void arrange() {
        float lineHeight = this.breakpointSolver.search.scale;
        // The root value is multiplied by the solver's scale, so a shrunken layout adds a
        // proportionally smaller rule.
        this.context.constraints.addRule(this.rootNode.value * lineHeight, this.rootNode);
        for (NodeShape shape : (java.util.ArrayList<NodeShape>) (java.util.ArrayList) this.breakpointSolver.search.points) {
            // Each shape's size is mapped back from flow space. The low 32 bits of the packed
            // result hold the width as float bits, and unpackY gives the height.
            long extent = this.params.flowDirection.unmapSize(MathUtil.pack(shape.width(), shape.height()));
            this.context.constraints.addMaxWidth(Float.intBitsToFloat((int) extent), shape.node);
            this.context.constraints.addAvailableExtent(MathUtil.unpackY(extent), shape.node);
        }
    }

    @Override
    public final void collectNodes() {
        float maxLineWidth = XmlUtil.finiteOrZero(this.rootNode);
        long initialLineExtent = this.params.flowDirection.mapSize(this.availableSize);
        BreakpointLayout breakpointLayout;
        int breakpointCount = this.nodes.size();
        FlowOptions params2 = this.params;
        int breakpointType = params2.breakpoint;
        // Breakpoint 1 uses SegmentSplitter, 2 uses the fixed count from bkPtFixedVal, and 0
        // derives a count. Any other value throws.
        if (breakpointType != 0) {
            if (breakpointType == 1) {
                breakpointLayout = new SegmentSplitter(initialLineExtent, params2.continueDirection, params2.offset, maxLineWidth);
            } else if (breakpointType == 2) {
                breakpointLayout = new CountBreakpointLayout(initialLineExtent, params2.continueDirection, params2.offset, maxLineWidth, params2.breakpointFixedValue);
            } else {
                throw new IllegalStateException("Unexpected breakpoint parameter.");
            }
        } else {
            int continuation = params2.continueDirection;
            int offset = params2.offset;
            // smallest k whose square covers all nodes
            int k = 1;
            // For 10 nodes, k values 1, 2 and 3 give squares 1, 4 and 9, all below 10, so k stops
            // at 4. With 0 or 1 node the loop never runs and k stays 1.
            while (k <= breakpointCount && breakpointCount > k * k) {
                k++;
            }
            breakpointLayout = new CountBreakpointLayout(initialLineExtent, continuation, offset, maxLineWidth, k);
        }
        this.breakpointSolver = breakpointLayout;
        // Nodes are added in list order, each with its packed size mapped into flow space first.
        for (LayoutNode4 node : this.nodes) {
            long nodeExtent = this.params.flowDirection.mapSize(node.packedSize);
            NodeShape rectNodeShape = new NodeShape(node, nodeExtent);
            this.breakpointSolver.add(rectNodeShape);
        }
    }

    @Override
    public final void positionNodes() {
        PathSearch lineHeightSearch = this.breakpointSolver.search;
        Bounds positionMin = lineHeightSearch.currentPoint();
        Bounds positionMax = this.params.flowDirection.mapBounds(positionMin);
        // Negating the origin of the mapped layout bounds shifts every child so that the layout
        // starts at zero.
        long childOffset = MathUtil.pack(-positionMax.x, -positionMax.y);
        FlowOptions params2 = this.params;
        // The aligner places each shape within its row's height according to the node alignment
        // options.
        Transformer2 converter = params2.flowDirection.aligner(params2.nodeHorzAlign, params2.nodeVertAlign);
        for (Snake row : lineHeightSearch.snakes) {
            for (NodeShape shape : (java.util.ArrayList<NodeShape>) (java.util.ArrayList) row.points) {
                // Shapes that are not visible keep their previous position.
                if (shape.isVisible()) {
                    long initialExtent = MathUtil.pack(shape.width(), shape.height());
                    Bounds boundsInExtentList = converter.transform(new Bounds(shape.position, initialExtent), row.bounds.height);
                    Bounds boundsInFlow = this.params.flowDirection.mapBounds(boundsInExtentList);
                    // The growth direction places the mapped bounds relative to the whole layout
                    // bounds before the shift is added.
                    Bounds boundsInPosList = this.params.growDirection.computeEdge(boundsInFlow, positionMax);
                    float x = boundsInPosList.x + Float.intBitsToFloat((int) childOffset);
                    float y = boundsInPosList.y + MathUtil.unpackY(childOffset);
                    long pointInPosList = MathUtil.packPoint(x, y);
                    shape.node.packedPos = new Bounds(pointInPosList, boundsInPosList.size()).getPosition();
                }
            }
        }
    }

    @Override
    public final boolean needsRetry() {
        // Returns false only when breakpoint is 1 and either available dimension is infinite;
        // every other case returns true.
        return (this.params.breakpoint != 1) || !(Float.isInfinite(Float.intBitsToFloat((int) this.availableSize)) || Float.isInfinite(MathUtil.unpackY(this.availableSize)));
    }
}
