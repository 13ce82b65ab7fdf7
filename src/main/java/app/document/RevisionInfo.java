package app.document;

import java.util.ArrayList;

/**
 * One tracked revision of a document (Document2.getRevisions, a comment context's revisions by
 * annotation), as LayoutBuilder labels it: a deletion (its type), a move (its direction, 1 for the
 * inserted end, and the name that pairs both ends) or a format change, with the nodes it covers,
 * the first of them, and whether it covers a paragraph only in part. Nothing in the tree creates it yet.
 */
public final class RevisionInfo {
    public Deletion deletion;
    public Move move;
    public Object formatChange;
    public String moveName;
    public final ArrayList<Node2> nodes = new ArrayList<>();
    public boolean partial;

    public Deletion getDeletion() {
        return deletion;
    }

    public Move getMove() {
        return move;
    }

    public Object getFormatChange() {
        return formatChange;
    }

    public ArrayList<Node2> getNodes() {
        return nodes;
    }

    /** The first node the revision covers, or null when it covers none. */
    public Node2 getFirstNode() {
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    public boolean isPartial() {
        return partial;
    }

    /** A deletion: its type (1 is the only kind LayoutBuilder labels). */
    public static final class Deletion {
        public int type;
    }

    /** A move: direction 1 is the inserted end. */
    public static final class Move {
        public int direction;
    }
}
