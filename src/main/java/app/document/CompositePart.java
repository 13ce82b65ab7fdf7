package app.document;

/**
 * A child part of a Container2 line part that holds parts of its own (its first child is a part
 * of type 8 or 32). LineFitter3 walks a container's children as composites and looks for the
 * first one that is neither complete nor able to wrap, then moves the anchored part under it.
 * Nothing in the tree creates one yet; the concrete part answers its part type.
 */
public abstract class CompositePart extends ContainerBox {

    /** Whether all of the part's content is on the line. */
    public boolean complete;

    /** Whether the part may wrap to the next line. */
    public boolean wrappable;

    public boolean isComplete() {
        return complete;
    }

    public boolean canWrap() {
        return wrappable;
    }
}
