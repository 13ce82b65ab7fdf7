package app.document;

/**
 * A story's layout node: the node that lays a flow of content (body, header, comment, text box,
 * table cell group) into a chain of parts, headPart to tailPart, linked through the parts'
 * prevPart/nextPart. The host finds the container box for an edge; the owner is the inline node
 * whose content the story holds.
 */
public abstract class ContainerBase extends LayoutBase {

    public StoryHost host;

    public LayoutNode3 owner;

    public abstract Edge getHeadPart();

    public abstract Edge getTailPart();

    public abstract void setHeadPart(Edge t);

    public abstract void setTailPart(Edge t);

    public ContainerBox findContainer(Edge t) {
        return host.findContainer(t);
    }

    /** The box an edge of this story goes into. */
    public ContainerBox getContainerFor(Edge edge) {
        return findContainer(edge);
    }

    public ContainerBox wrapChild(Edge n) {
        return getContainerFor(n);
    }

    @Override
    public ContainerBox getHandler(Edge t1) {
        return getContainerFor(t1);
    }

    /** Makes node the owner of this story, then lets the story rebuild on it. */
    public void attach(LayoutNode3 node) {
        onAttach(node);
    }

    public void onAttach(LayoutNode3 tag) {
        this.owner = tag;
    }

    /**
     * Links part into the part chain between prev and next (either may be null) and makes this
     * story its owner; head and tail move when the part lands at an end.
     */
    public void insertPart(Edge prev, Edge next, Edge part, boolean notify) {
        part.prevPart = prev;
        part.nextPart = next;
        if (prev != null) {
            prev.nextPart = part;
        }
        if (next != null) {
            next.prevPart = part;
        }
        if (getHeadPart() == null || getHeadPart() == next) {
            setHeadPart(part);
        }
        if (getTailPart() == null || getTailPart() == prev) {
            setTailPart(part);
        }
        part.setOwner(this);
        if (notify && this.parent != null) {
            this.parent.onChildChanged(this);
        }
    }

    /** Splices part out of the part chain; head and tail move to its neighbours. */
    public void unlinkPart(Edge part) {
        if (part.prevPart != null) {
            part.prevPart.nextPart = part.nextPart;
        }
        if (part.nextPart != null) {
            part.nextPart.prevPart = part.prevPart;
        }
        if (part == getHeadPart()) {
            setHeadPart(part.nextPart);
        }
        if (part == getTailPart()) {
            setTailPart(part.prevPart);
        }
        part.prevPart = null;
        part.nextPart = null;
        part.setOwner(null);
    }

    /** A new, empty story of the same kind. */
    public LayoutNode3 createInstance() {
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public LayoutNode3 copy() {
        return createInstance();
    }
}
