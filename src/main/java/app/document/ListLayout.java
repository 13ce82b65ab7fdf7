package app.document;

/**
 * The space algorithm of a diagram layout (type 8 in LayoutBuilder2): a node that draws nothing
 * and has no children, and only takes the room its width and height rules solve to, so that the
 * nodes around it keep that distance.
 */
public final class ListLayout extends AbstractRangeBox {
    public ListLayout(Engine context) {
        super(context);
    }
}
