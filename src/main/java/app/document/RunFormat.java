package app.document;

/**
 * The layout format of a nested run (NestedRun.format). LineFitter3 reads isLimited: a limited
 * run counts its anchor as shallow only while the chain from the anchor has at most four nodes.
 * Nothing in the tree creates one yet.
 */
public class RunFormat {

    /** Whether the depth of the anchor chain is limited. */
    public boolean limited;

    public boolean isLimited() {
        return limited;
    }
}
