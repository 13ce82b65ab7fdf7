/*
 * Builds and positions the layout of the node held by a FloatBox source, and answers how that node
 * takes part in line layout and selection. buildLayout picks a chart or content layouter by node
 * type and fill type, stores the resulting LayoutContext in box, then shifts the builder's
 * transform through applyOffset. applyOffset reads box.bounds, so box must be set first. The mode
 * queries read NodeInfo flags cached in nodeInfo along with the settings version, and getBounds
 * combines overflowsLine, isWeighted and box to size the item.
 */
package app.document;

import app.render.Builder;
import app.render.Matrix2;
import app.render.PlaceholderNode;

import java.util.Map;

public class NodeLayout2 extends MediaItem {
    /**
     * Filled by getNodeInfo on first use and reused afterwards; nothing here resets it.
     */
    public NodeInfo nodeInfo;

    /**
     * Set by buildLayout for node types 17 and 18 and read by applyOffset and getBounds; a type-35
     * build doesn't set it.
     */
    public LayoutContext box;

    public NodeLayout2(Edge ownerRef) {
        super(ownerRef, null);
    }

    public final Node2 getNode() {
        return ((FloatBox)source).holder.getNode();
    }

    /**
     * Types 17 and 18 are laid out and offset, type 35 returns the builder already stored in the
     * holder's content, and any other type throws IllegalStateException.
     */
    public final app.render.Builder buildLayout(LayoutRequest request) {
        switch (((FloatBox)source).holder.getNode().getNodeType()) {
            case 17:
            case 18: {
                TextBoxAnimationBuilder animation = null;
                boolean withExtent = false;
                // Fill type 1 takes the chart path. It creates an animation builder only for a
                // wrapped source, uses offset 0, and sets the extent from the child's width in
                // thousandths (25000 gives 25.0), keeping the default when that width is zero or
                // negative.
                if (((RenderContext)((FloatBox)source).holder.getNode()).fillType == 1) {
                    if (((FloatBox)source).isWrapped()) {
                        animation = new TextBoxAnimationBuilder((FloatBox)source);
                        animation.state = request;
                    }
                    float extent = source.getChild().getWidthValue() / 1000.0F;
                    RenderContext context = (RenderContext)((FloatBox)source).holder.getNode();
                    BaseNode2 base = context.getBaseNode();
                    LayoutContext ctx = new LayoutContext(context);
                    ctx.offset = 0;
                    if (extent > 0f) {
                        ctx.extent = extent;
                    }
                    this.box = ctx;
                    final Map<RenderContext, StyleState5> fonts = ((Document2)((FloatBox)source).holder.getNode().getOwnerDoc()).getFontMap();
                    ChartLayoutBuilder layouter = new ChartLayoutBuilder(animation, base.zone, fonts);
                    // On both paths the flag holds when the request is forced or the context has
                    // no kind-22 entries.
                    boolean hasEmptyShape =
                            request.forced || (new NodeList3<>(context, 22, true)).getCount() <= 0;
                    Builder chartOut = layouter.build(this.box, hasEmptyShape);
                    applyOffset(chartOut, this.box.node.getZoom());
                    return chartOut;
                } else {
                    TextBoxAnimationBuilder animation2; 
                    if (((FloatBox)source).isWrapped()) {
                        animation2 = new TextBoxAnimationBuilder((FloatBox)source);
                        animation2.state = request;
                    } else {
                        animation2 = null;
                    }
                    // Request modes are narrowed: modeA keeps 1 or 2 and maps anything else to 0,
                    // and modeB keeps 1 and maps anything else to 0.
                    int modeA = request.modeA == 1
                            ? 1
                            : request.modeA == 2
                            ? 2
                            : 0;
                    int modeB = request.modeB == 1
                            ? 1
                            : 0;
                    Document2 doc = (Document2)((FloatBox)source).holder.getNode().getOwnerDoc();
                    // The request scale is written into the owner document's shared layout options
                    // before the layouter is built, and it stays there after this call.
                    doc.layoutOptions.y = request.scale;
                    final Map<RenderContext, StyleState5> fonts = doc.getFontMap();
                    ContentLayouter contentLayouter =
                            new ContentLayouter(doc.zone, modeA, modeB, animation2, fonts);
                    box = new LayoutContext((RenderContext)((FloatBox)source).holder.getNode());
                    withExtent =
                            request.forced
                            || (new NodeList3<>(box.node,
                            22, true)).getCount() <= 0;
                    Builder parts =
                            contentLayouter.layout(
                                    box,
                                    withExtent);
                    applyOffset(parts,
                            ((RenderContext)((FloatBox)source).holder.getNode()).propertyTable.hasFlag());
                    return parts;
                }
            }
            case 35: {
                ParentHolder holder2 = (ParentHolder)((FloatBox)source).holder;
                return (Builder)holder2.getContent().builderRef.get();
            }
        }
        throw new IllegalStateException("Unexpected node type.");
    }

    public final void applyOffset(Builder builder, boolean flag) {
        if (builder == null) {
            return;
        }
        // An existing transform keeps only its scale and skew, with translation reset to zero, so
        // repeated calls don't add up their shifts.
        Matrix2 affineTransform1 = builder.transform;
        if (affineTransform1 == null) {
            builder.transform = new Matrix2();
        } else {
            builder.transform =
                    new Matrix2(affineTransform1.scaleX, affineTransform1.skewY,
                            affineTransform1.skewX, affineTransform1.scaleY, 0f, 0f);
        }
        boolean flagged = false;
        // With the flag set and a non-zero rotation, the center of box.bounds is moved to the
        // origin and the transform rotates by the negated angle. It then translates using the
        // center's y as the x argument and its x as the y argument.
        if (flag) {
            float rot = WordMlWriter.getRotation(((FloatBox)source).holder.getNode());
            if (rot != 0.0f) {
                long center = app.render.GraphicsUtils.getCenterPoint(box.bounds);
                builder.transform.translate(-Float.intBitsToFloat((int)center), -app.render.MathUtil.unpackY(center), 1);
                builder.transform.rotate(-rot, 1);
                builder.transform.translate(app.render.MathUtil.unpackY(center),
                        Float.intBitsToFloat((int)center), 1);
                flagged = true;
            }
        }
        // The final shift moves the origin of box.bounds to zero; after a rotation the two
        // coordinates are used swapped.
        float dx = -(flagged ? box.bounds.y : box.bounds.x);
        float dy = -(flagged ? box.bounds.x : box.bounds.y);
        builder.transform.translate(dx, dy, 1);
    }

    /**
     * Inline, anchored, and block nodes that aren't spaced are always inline. Other nodes count as
     * inline only up to settings version 11, and then only if they are positioned or block nodes.
     */
    public final boolean isInlineLayout() {
        if (!getNodeInfo().isInlineNode()
                && !getNodeInfo().isAnchored()
                && (!getNodeInfo().isBlockNode()
                || getNodeInfo().isSpaced())) {
            if (source.getSettings().version > 11) {
                return false;
            } else if (getNodeInfo().isPositioned()) {
                return true;
            } else if (getNodeInfo().isBlockNode()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * True only for a matching kind with inner kind 0 in a bold or trivial document, whose child
     * container neither isFloat nor has a positive numbering state. Its owner must also have a
     * negative width or a right edge past that container's size; for example, left 500 and right
     * 300 give width -200.
     */
    public final boolean overflowsLine() {
        int box = getOwner().getRight() - getOwner().getLeft();
        int right = getOwner().getRight();
        boolean kindMatches = getNodeInfo().isBlockNode()
                || getNodeInfo().isAnchored()
                || getNodeInfo().isInlineNode()
                || getNodeInfo().hasBorder()
                || getNodeInfo().isPositioned();
        boolean candidate =
                kindMatches
                        && getOwner().getInner().getInfo().kind == 0
                        && (getOwner().getDocument().isBold()
                        || getOwner().getDocument().isTrivial());
        boolean hasNumbering =
                ((Container4)getOwner().getChild()).isFloat()
                        || XmlUtil.getNumberingState((Container4)getOwner().getChild()) > 0;
        boolean escapesBounds =
                right > ((Container4)getOwner().getChild()).size;
        return candidate
                && !hasNumbering
                && (box < 0 || escapesBounds);
    }

    public final boolean isWeighted() {
        return ((Container4)getOwner().getChild()).weight > 0
                && getOwner().isFlagged();
    }

    public final boolean needsBounds() {
        return overflowsLine()
                || isWeighted();
    }

    /**
     * A placeholder, a hidden node, or a layouted anchored node never wraps. Otherwise wrapping is
     * refused only up to version 11, for a layouted block node that isn't related and whose
     * source's grandchild is of kind 16.
     */
    public final boolean allowsWrap() {
        if (((FloatBox)source).getPlaceholder() instanceof PlaceholderNode) {
            return false;
        } else if (getNodeInfo().isHidden()) {
            return false;
        } else if (getNodeInfo().isLayouted()
                && getNodeInfo().isAnchored()) {
            return false;
        } else {
            return source.getSettings().version > 11
                    || !getNodeInfo().isBlockNode()
                    || !getNodeInfo().isLayouted()
                    || source.getChild().getChild().getKind()
                    != 16
                    || getNodeInfo().isRelated();
        }
    }

    public final NodeInfo getNodeInfo() {
        if (nodeInfo == null) {
            nodeInfo = NodeInfo.of(getNode());
        }
        return nodeInfo;
    }

    @Override
    public final long getAnchorPoint() {
        // Without valid inner info the inherited anchor is used. Otherwise the FloatBox's packed
        // point is taken and the owner's left, in thousandths, is added to its y: left 2500 adds
        // 2.5.
        if (!getOwner().getInner().getInfo().isValid()) {
            return super.getAnchorPoint();
        } else {
            FloatBox cl = FloatBox.of(getOwner());
            long pt = app.render.GraphicsUtils.packThousandthsPoint(cl.getPacked());
            int y = Float.floatToIntBits(
                    app.render.MathUtil.unpackY(pt)
                            + getOwner().getLeft() / 1000.0f);
            return app.render.MathUtil.packPoint(Float.intBitsToFloat((int)pt),
                    Float.intBitsToFloat(y));
        }
    }

    /**
     * Returns EMPTY unless the item overflows its line or is weighted.
     */
    @Override
    public final app.render.Bounds getBounds() {
        if (!needsBounds()) {
            return app.render.Bounds.EMPTY;
        } else {
            float left = 0.0f;
            float top;
            // The third Bounds argument is box.bounds.width when positive, with box.bounds.x as
            // the first; otherwise it is the owner's extent over 1000, and the first stays 0.
            if (box != null) {
                if (box.bounds.width > 0) {
                    left = box.bounds.x;
                    top = box.bounds.width;
                } else {
                    top = getOwner().getExtent() / 1000.0f;
                }
            } else {
                top = getOwner().getExtent() / 1000.0f;
            }

            if (isWeighted()) {
                Point2 aligned =
                        app.render.MathUtil.validateAlign(getOwner(), left, top);
                left = aligned.x;
                top = aligned.y;
            }

            // A negative width becomes the second argument (left 500, right 300 gives 0.2); for an
            // overflowing item the last argument becomes the child container's size minus that
            // width.
            int width = getOwner().getRight() - getOwner().getLeft();
            int baseline = getOwner().getBaseline();
            if (overflowsLine()) {
                baseline = ((Container4)getOwner().getChild()).size - width;
            }

            int x = width >= 0 ? 0 : -width;
            return new app.render.Bounds(left, (float)x / 1000.0f, top,
                    (float)baseline / 1000.0f);
        }
    }

    @Override
    public final void apply(RenderTarget visitor) {
        visitor.visit(this);
    }

    @Override
    public final boolean isDrawable() {
        return getNodeInfo().isLayouted()
                && super.isDrawable();
    }

    @Override
    public final boolean isOutsideRange() {
        // Inner kind 0 counts as outside. Otherwise the item is inside only when it has an active
        // kind-1024 range marker whose end is reached from its start along next edges before the
        // limit edge. Running out of edges throws IllegalStateException.
        if (getOwner().getInner().getInfo().kind == 0) {
            return true;
        } else {
            BoxItem2 owner = getOwner();
            FloatBox floatBox = owner instanceof FloatBox ? (FloatBox) owner : null;
            RangeMarker range = (RangeMarker) floatBox.findByKind(1024);
            boolean flg = false;
            if (range != null) {
                floatBox.findByKind(1024);
                if (range.isActive()) {
                    range.end.getChild();
                    Edge limit = floatBox.getChild();
                    if (floatBox.getNestingLevel() > 0) {
                        // climb to the enclosing node of kind 1024
                        while (limit.getChild().getKind() != 1024) {
                            limit = limit.getChild();
                        }
                    }
                    Edge edge = range.start;
                    while (true) {
                        if (edge == null) {
                            throw new IllegalStateException();
                        }
                        if (edge == range.end) {
                            flg = true;
                            break;
                        }
                        if (edge == limit) {
                            break;
                        }
                        edge = edge.getNextEdge();
                    }
                }
            }
            return !flg;
        }
    }

    @Override
    public final boolean isSelectable() {
        // After the earlier checks, hidden, anchored and block nodes stay selectable, and other
        // nodes are always selectable above version 12. Up to version 12, other nodes are refused
        // for a none canvas, for a type-17 node below version 12, or for a shape kind from 1 to
        // 135.
        if (!super.isSelectable()) {
            return false;
        } else if (!getNodeInfo().isLayouted()) {
            return false;
        } else if (getOwnerContext().hasFlag()
                && isInlineLayout()) {
            return false;
        } else if (!getNodeInfo().isHidden()
                && !getNodeInfo().isAnchored()
                && !getNodeInfo().isBlockNode()) {
            int ver = source.getSettings().version;
            if (ver > 12) {
                return true;
            } else {
                Node2 node = ((FloatBox)source).holder.getNode();
                RenderContext context = node instanceof RenderContext ? (RenderContext) node : null;
                if (context.isNoneCanvas()) {
                    return false;
                } else if (((FloatBox)source).holder.getNode().getNodeType()
                        == 17
                        && ver < 12) {
                    return false;
                } else if (context.getShapeKind() > 0
                        && context.getShapeKind() < 136) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return true;
        }
    }

    /**
     * Runs buildLayout on a throwaway instance with the box's own request and keeps only box; the
     * builder is dropped, and for type 35 the result is null.
     */
    public static LayoutContext layoutFor(FloatBox floatBox) {
        NodeLayout2 layout = new NodeLayout2(floatBox);
        layout.buildLayout(floatBox.getRequest());
        return layout.box;
    }
}
