/*
 * Routes each drawing node to one of three outputs. Embedded OLE previews go to the page output as
 * notes. Nodes in an inline flow are buffered and drawn together when the flow reaches an anchor
 * wrapper or an empty inline. Other breakable nodes are drawn at once, or rendered as a text box
 * when property 946 is set. The static predicates inspect a node's siblings, skipping nodes of
 * type 9 and 10, to choose the path. The pending list carries over between calls to process, so
 * the order of calls decides which nodes are flushed together.
 */
package office.core.model;

import app.document.AnnotationFactory;

import java.util.ArrayList;

import app.render.TreeNode;

import app.render.FloatMath;
import app.render.MathUtil;
import app.render.StringUtils;

public final class InlineElementHandler {
    public PageOutput lineSink;
    public ShapeDrawer drawer;
    public NullOutput flusher;
    /**
     * Breakable in-flow nodes waiting to be drawn; filled without duplicates and emptied only when
     * a flush in process draws them.
     */
    public ArrayList<DrawingNode> pending;

    public InlineElementHandler(PageOutput out, ShapeDrawer jOut, NullOutput out2) {
        lineSink = out;
        drawer = jOut;
        flusher = out2;
        pending = new ArrayList<DrawingNode>();
    }

    /**
     * True only for breakable nodes that are not detached and have a non-empty text body; only
     * such nodes are buffered or drawn outside the note path.
     */
    public static boolean needsBreak(DrawingNode node) {
        return (node.isBreakable() && !node.getAttributes().isDetached() && !node
                .getTextBody().isEmptyBody());
    }

    /**
     * Child 2 must be non-empty and the node before it must have style type 2, 3 or 4. The node
     * then qualifies if only type 9 and 10 siblings follow it, or if it has no parent and its
     * paragraph (the parent of child 8) has no next sibling.
     */
    public static boolean isEmptyInline(DrawingNode node) {
        TreeNode inline = (StyledNode) node.getChild(2);
        boolean result = false;
        if (!inline.isEmptyNode()) {
            int type = ((StyledNode) inline.previous).getStyle().getType();
            result = (type == 2 || type == 3 || type == 4);
        }
        if (!result)
            return false;
        /*
         * Skip the following nodes of type 9 and 10
         */
        TreeNode next = node.nextSibling(inline);
        while (next != null && (next.getNodeType() == 9 || next.getNodeType() == 10)) {
            next = next.nextSibling(inline);
        }
        if (next == null)
            return true;
        TreeNode parent = node.getChild(8).getParent();
        Paragraph par = (!Paragraph.class.isInstance(parent) ? null : (Paragraph) parent);
        if (par == null)
            return false;
        if ((node.getParent() == null)
                && par.nextSibling(inline) == null)
            return true;
        return false;
    }

    /**
     * Looks past type 9 and 10 siblings to the nearest preceding node, and accepts it only if it
     * is a WrapperNode whose name matches the anchor name with argument 5.
     */
    public static boolean isInsideWrapper(DrawingNode node) {
        /*
         * Skip the preceding nodes of type 9 and 10
         */
        TreeNode previous = node.previous;
        while (previous != null && (previous.getNodeType() == 9 || previous.getNodeType() == 10)) {
            previous = previous.previous;
        }
        WrapperNode wrapper = (!WrapperNode.class.isInstance(previous) ? null
                : (WrapperNode) previous);
        if (wrapper == null)
            return false;
        return StringUtils.matches(wrapper.name, NodeNames.ANCHOR, 5);
    }

    /**
     * Walks backwards through kind-3 drawing nodes, skipping type 9 and 10 siblings between them,
     * and returns true as soon as one of them ends a flow; the walk stops at the first node that
     * is not a kind-3 drawing node.
     */
    public static boolean isInFlow(DrawingNode node) {
        while (node != null) {
            if (node.getKind() == 3) {
                if (isInsideWrapper(node) || isEmptyInline(node))
                    return true;
                TreeNode previous = node.previous;
                while (previous != null && (previous.getNodeType() == 9 || previous
                        .getNodeType() == 10)) {
                    previous = previous.previous;
                }
                node = (!DrawingNode.class.isInstance(previous) ? null
                        : (DrawingNode) previous);
            } else {
                node = null;
            }
        }
        return false;
    }

    public final int process(DrawingNode node) {
        Preview preview = null;
        if (node.isPlaceholderLike()) {
            OleHolder oleHolder = node.getAttributes().getOleHolder();
            if (oleHolder.getOleShape() != null) {
                // The annotation built from the OLE data is cached on the holder, so later calls
                // reuse it instead of building it again.
                if (oleHolder.oleData == null) {
                    oleHolder.oleData = AnnotationFactory
                            .createAnnotation(oleHolder.getOleShape().data);
                }
                preview = oleHolder.oleData;
            }
        }
        if (preview != null && preview.isEmbedded()) {
            lineSink.renderNote((NotePreview) preview);
        } else if (isInFlow(node)) {
            // The node is buffered before the flush test, so a node that ends a flow is drawn
            // together with the nodes before it.
            if (needsBreak(node))
                MathUtil.addIfAbsent(pending, node);
            if (isInsideWrapper(node)
                    || isEmptyInline(node)) {
                int count = pending.size();
                float originx = 0, originy = 0;
                // Each pending node's origin is packed into a long, with x as float bits in the
                // low 32 bits and y in the high word. Starting from 0, the loop keeps the largest
                // origin plus width and the largest origin plus height.
                for (int i = 0; i < count; i++) {
                    DrawingNode elm = pending.get(i);
                    ShapeRenderer ren = new ShapeRenderer(elm);
                    long tl = ren.metrics.getOrigin();
                    originx = (float) Math.max(originx, ShapeMetrics.getWidth(elm)
                            + Float.intBitsToFloat((int)tl));
                    originy = (float) Math.max(originy, ShapeMetrics.getHeight(elm)
                            + MathUtil.highWord(tl));
                }
                long origins = MathUtil.packFloats(originx, originy);
                long sh = origins;
                // The page output is shifted by those extents before the buffered nodes are drawn;
                // then the page is ended and the buffer emptied for the next flow.
                lineSink.translate(FloatMath.toFloat(Float.intBitsToFloat((int)sh)), FloatMath
                        .toFloat(MathUtil.highWord(sh)));
                for (int i = 0; i < count; i++) {
                    DrawingNode elm = pending.get(i);
                    drawer.draw(elm);
                }
                lineSink.endPage();
                pending.clear();
            }
        } else if (needsBreak(node)) {
            // Property 946 selects the text-box path, which resets the null output before
            // rendering; otherwise the node is drawn directly.
            if ((Boolean) node.getProperty(946)) {
                TextBox box = (!TextBox.class.isInstance(node) ? null
                        : (TextBox) node);
                flusher.reset();
                lineSink.renderTextBox(box);
            } else
                drawer.draw(node);
        }
        // Every path returns 1.
        return 1;
    }

}
