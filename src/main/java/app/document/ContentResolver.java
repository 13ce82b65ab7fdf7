/*
 * Locates pictures along a chain of layout edges. Two static walks step through edges in either
 * direction. One returns the picture of the first inline edge; the other asks a lookup to match
 * pictures while staying inside one owner block, recursing into containers. Subclasses supply the
 * root block, the renderers and node attachment.
 */
package app.document;

public abstract class ContentResolver extends ResolverBase {
    public abstract BlockBox2 getRoot();
    public abstract boolean isFloating();
    /**
     * Non-inline edges must be ContainerBox instances to be passed through; any other edge ends
     * the walk with null.
     */
    public static Node2 findPictureSource(Edge startEdge, boolean forward)
    {
        Edge edge = startEdge;
        while (edge != null) {
            if (edge.getKind() == 32) {
                // The first inline edge decides the result.
                BoxItem2 content = ((InlineNode) edge.getNode()).content;
                PictureRun run = PictureRun.class.isInstance(content)
                    ? (PictureRun) content : null;

                if (run != null) {
                    Paragraph picture = run.picture;
                    if (picture != null) {
                        return picture;
                    }
                }
                return null;
            }

            ContainerBox bf;
            if (ContainerBox.class.isInstance(edge)) {
                bf = (ContainerBox)edge;
            }
            else {
                bf = null;
            }
            if (bf == null) {
                return null;
            }
            edge = forward ? bf.nextEdge : bf.prevEdge;
        }
        return null;
    }

    public static Object SENTINEL = new Object();

    /**
     * Returns a lookup match, SENTINEL when the walk leaves ownerNode through an inline edge, or
     * null when the edges run out; ik.isReady() sets the direction for the whole walk.
     */
    public static Object resolveOwnerValue(BlockBox2 ownerNode,
        ContainerBox startEdge, AbstractLookup ik) {
        Edge edge = ik.isReady() ? startEdge.nextEdge :
            startEdge.prevEdge;

        while (edge != null) {
            if (edge.getKind() == 32) {
                InlineNode node = (InlineNode) edge.getNode();
                PictureRun run = PictureRun.class.isInstance(node.content)
                    ? (PictureRun) node.content : null;

                if (run != null) {
                    Paragraph picture = run.picture;

                    if (picture != null) {
                        Paragraph match = ik.matchNode(picture);
                        if (match != null) {
                            return match;
                        }
                    }
                }

                // Jumping to the inline's far edge skips its contents before the step at the
                // loop's end.
                edge = ik.isReady() ? node.endEdge : node.startEdge;
                if (edge.getOwner() != ownerNode) {
                    return SENTINEL;
                }
            }
            else {
                ContainerBox container = ContainerBox.class.isInstance(edge)
                    ? (ContainerBox) edge : null;

                if (container != null) {
                    // The recursion starts from the container's neighbour edge, and any non-null
                    // result, SENTINEL included, ends this walk too.
                    Object value = resolveOwnerValue(ownerNode,
                        container, ik);

                    if (value != null) {
                        return value;
                    }
                }
            }

            // Continue searching
            edge = ik.isReady()
                ? edge.getNextEdge()
                : edge.getPreviousEdge();
        }

        return null;
    }

    public abstract void attachNode(BoxItem2 node);

    public ConversionState owner;

    public ContentResolver(ConversionState owner) {
        this.owner = owner;
    }

    public abstract ContentRenderer createRenderer(FieldNode node);
}
