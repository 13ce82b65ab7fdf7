/*
 * Paints laid-out boxes on a RenderTarget. renderChain follows a chain of Edge nodes. renderAll
 * paints each visible FloatBox: it builds a transform for the shape's orientation and position and
 * an optional clip, then walks nodes from startNode toward the node after endNode, applying a
 * LeafLayout or ChainLayout for each between beginPaint and endPaint. Positions come from the
 * source Edge in thousandths divided by 1000, unless setX, setY or setBounds stored an override.
 */
package app.document;

import app.render.MathUtil;

public class LayoutNode2 {
    public Edge source;
    public Object yOverride;
    public Object xOverride;
    public app.render.Bounds clipRect;
    public app.render.Matrix2 matrix;
    public Edge next;
    public static void renderChain(RenderTarget target, Edge start) {
        Edge node = start;
        while (node != null) {
            // A flagged node is replaced by what its container resolves it to, and the loop
            // restarts with that result until a node resolves to itself.
            Edge resolved = XmlUtil.hasFlag(node) ? ((Resolver)node.getContainer()).resolve(node) : node;
            Edge current = resolved;
            if (current != node) {
                node = current;
                continue;
            }
            LayoutNode2 layout = node.getKind() != 32 ? new ChainLayout(node) : new LeafLayout(node);
            layout.apply(target);
            // The chain ends when the applied layout's next field is null.
            node = layout.next;
        }
    }
    public static void renderAll(RenderTarget target, Iterable<FloatBox> shapes) {
        if (shapes == null) return;
        for (FloatBox shape : shapes) {
            if (shape.isHidden() || shape.getTypeCode() == 25604) continue;
            LayoutNode2 layout = new LayoutNode2(shape.startNode);
            layout.matrix = new app.render.Matrix2();
            if (!shape.isLoaded()) shape.load();
            app.render.Bounds bounds = app.render.GraphicsUtils.thousandthsToRect(shape.getBounds());
            boolean vertical = shape.descriptor.orientation == 1 || shape.descriptor.orientation == 3 || shape.descriptor.orientation == 5;
            // Vertical orientations are rotated a quarter turn and shifted back into the bounds.
            if (vertical) {
                // Orientation 3 turns by -90 degrees and moves down by the height; orientations 1
                // and 5 turn by 90 and move right by the width.
                float degrees = shape.descriptor.orientation == 3 ? -90.0f : 90.0f;
                layout.matrix.rotate(degrees, 1);
                if (degrees > 0.0f) {
                    layout.matrix.translate(bounds.width, 0.0f, 1);
                } else {
                    layout.matrix.translate(0.0f, bounds.height, 1);
                }
            }
            layout.matrix.translate(bounds.x, bounds.y, 1);
            if (shape.getTypeCode() == 21537) {
                app.render.Matrix2 matrix = layout.matrix;
                boolean verticalClip = shape.descriptor.orientation == 1 || shape.descriptor.orientation == 3 || shape.descriptor.orientation == 5;
                // Integer.MIN_VALUE means no offset; otherwise thousandths become units, so 2500
                // gives 2.5.
                float offset = shape.getOffset() == Integer.MIN_VALUE ? 0.0f : (float)shape.getOffset() / 1000.0f;
                float leftInset = 0.0f;
                float rightInset = 0.0f;
                if (!shape.isLoaded()) shape.load();
                app.render.Bounds startBounds = app.render.GraphicsUtils.thousandthsToRect(shape.getBounds());
                app.render.Bounds endBounds = app.render.GraphicsUtils.thousandthsToRect(shape.getEndBounds().value);
                // Only vertical shapes transform both bounds by the matrix and add the side
                // insets; otherwise both insets stay 0.
                if (verticalClip) {
                    startBounds = matrix.transformBounds(startBounds);
                    endBounds = matrix.transformBounds(endBounds);
                    leftInset = ((InsetClearing)shape).leftInset / 1000.0f;
                    rightInset = ((InsetClearing)shape).rightInset / 1000.0f;
                }
                float clipX = endBounds.x - startBounds.x - leftInset;
                float clipY = endBounds.y - startBounds.y + offset;
                float clipW = endBounds.width + leftInset + rightInset;
                float clipH = endBounds.height;
                // The clip is relative to the start bounds and padded by 0.4 left and right and
                // 0.6 top and bottom. For example, start x 10, end x 15 and no inset give x 4.6
                // and width endBounds.width + 0.8.
                layout.clipRect = new app.render.Bounds(clipX - 0.4f, clipY - 0.6f, clipW + 0.8f, clipH + 1.2f);
            }
            target.beginPaint(layout);
            shape.endNode.ensureReady();
            shape.startNode.ensureReady();
            // The walk stops on reaching the node that follows endNode.
            ContainerBox end = ((ContainerBox)shape.endNode).nextNode();
            ContainerBox node = (ContainerBox)shape.startNode;
            while (node != end) {
                LayoutNode2 nodeLayout;
                long position = app.render.GraphicsUtils.packThousandthsPoint(MathUtil.pack(node.posX, node.posY));
                int code = shape.getTypeCode();
                // Type 21595 paints a single ChainLayout from the start node and ends the walk.
                // Otherwise kind 32 gives a LeafLayout and resumes after its next node's tail, and
                // other kinds give a ChainLayout and resume after the span of the following line.
                if (code != 21595) {
                    if (code == 25604) throw new IllegalStateException();
                    if (node.getKind() == 32) {
                        nodeLayout = new LeafLayout(node);
                        node = ((ContainerBox)node.next.getTail()).nextNode();
                    } else {
                        nodeLayout = new ChainLayout(node);
                        node = ((ContainerBox)((BlockBox)((BlockNode)((BlockBox)((ContainerBox)node).next).container).line).span).nextNode();
                    }
                } else {
                    nodeLayout = new ChainLayout(node);
                    node = end;
                }
                // The node's position in thousandths, packed into one long, overrides the layout's
                // X and Y.
                nodeLayout.setBounds(position);
                nodeLayout.apply(target);
            }
            target.endPaint(layout);
        }
    }
    public LayoutNode2(Edge source) {
        this.clipRect = app.render.Bounds.EMPTY;
        this.source = source;
    }
    public float getWidth() {
        return (float)this.source.getWidthUnits() / 1000.0f;
    }
    public float getHeight() {
        return (float)this.source.getHeightUnits() / 1000.0f;
    }
    public void setBounds(long value) {
        // The low 32 bits hold x's float bits and the high 32 bits hold y.
        this.setX(Float.intBitsToFloat((int)value));
        this.setY(MathUtil.highFloat(value));
    }
    public final void setY(float value) {
        this.yOverride = Float.valueOf(value);
    }
    public final void setX(float value) {
        this.xOverride = Float.valueOf(value);
    }
    public void apply(RenderTarget target) {
    }
    public final app.render.Bounds getBounds() {
        return new app.render.Bounds(this.getX(), this.getY(), this.getWidth(), this.getHeight());
    }
    public long getKey() {
        return MathUtil.packFloats(this.getX(), this.getY());
    }
    public float getX() {
        if (this.xOverride != null) {
            return ((Float)this.xOverride).floatValue();
        }
        // Without an override, 12500 source units give 12.5.
        return (float)this.source.getXUnits() / 1000.0f;
    }
    public float getY() {
        if (this.yOverride != null) {
            return ((Float)this.yOverride).floatValue();
        }
        return (float)this.source.getYUnits() / 1000.0f;
    }
    public app.render.Bounds getClip() {
        return this.clipRect;
    }
    // 1 without an attached sibling container, 3 when the node is the anchor or follows it, else 2.
    public static int getClipMode(Edge node) {
        Class<SiblingNode> cls = SiblingNode.class;
        ContainerBox parent = node.getContainer();
        SiblingNode siblings = !cls.isInstance(parent) ? null : (SiblingNode)parent;
        if (siblings == null) return 1;
        if (!siblings.isAttached()) return 1;
        node.getContainer();
        boolean atOrAfterAnchor = true;
        // Scans siblings from first: meeting the anchor before node keeps the result true, while
        // meeting node first or finding neither sets it false. A node equal to the anchor is true
        // at once.
        search: {
            if (siblings.isAttached()) {
                if (node != siblings.anchor) {
                    for (Edge child = siblings.first; child != null; child = child.nextSibling()) {
                        if (child == siblings.anchor) break search;
                        if (child == node) break;
                    }
                    atOrAfterAnchor = false;
                }
            } else {
                atOrAfterAnchor = false;
            }
        }
        if (atOrAfterAnchor) return 3;
        return 2;
    }
}
