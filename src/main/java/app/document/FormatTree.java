package app.document;

import java.util.ArrayList;

/**
 * The HTML divisions of a document (FormatState5, the w:div records of its web settings), each linked to
 * the division it sits in by id; ListStructureWriter walks from a paragraph's division up to the top.
 */
public final class FormatTree {
    public final ArrayList<FormatState5> nodes = new ArrayList<FormatState5>();

    /** The division with that id, or null. */
    public final FormatState5 findNode(int id) {
        for (FormatState5 node : nodes) {
            if (node.id == id) {
                return node;
            }
        }
        return null;
    }
}
