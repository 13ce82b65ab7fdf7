package app.document;

/**
 * The body of a layout box that holds box items of its own rather than text (a LayoutBox4's body;
 * TimedRelinkAction.canSkip walks its items from getFirstChild along their siblings and reads
 * their type codes). Nothing in the tree creates one yet; the concrete body answers its box kind.
 */
public abstract class CompositeBody extends ContainerBox {

    /** The first item of the body, or null when it is empty. */
    public BoxItem2 getFirstChild() {
        return (BoxItem2) firstChild;
    }
}
