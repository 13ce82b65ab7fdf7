package office.core.model;

/** Element names of drawing wrappers. */
public final class NodeNames {
    /** A floating drawing, anchored to the text rather than inline. */
    public static final String ANCHOR = "anchor";
    public static final String INLINE = "inline";

    private NodeNames() {
    }
}
