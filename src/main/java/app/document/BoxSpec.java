package app.document;

import java.util.ArrayList;

/**
 * One entry of the document's comment store (CommentStore.getEntries().items): a node with its
 * revision marks, turned into a balloon annotation by BoxMapBuilder. leading is the formatting
 * record of the node's paragraph (described when there is nothing else to show), trailing and
 * secondary the node's revision runs (their kind: 0 insertion, 1 deletion, 2 formatting); node is
 * the layout anchor, items the nodes the entry covers, flagged whether a paragraph anchor is to
 * use its copy. Read by BoxMapBuilder only; nothing in the tree creates one yet.
 */
public class BoxSpec {
    public AuthoredRecord leading;
    public RevisionRun trailing;
    public RevisionRun secondary;
    public Node2 node;
    public ArrayList<Node2> items = new ArrayList<>();
    public boolean flagged;

    public AuthoredRecord getLeading() {
        return leading;
    }

    public RevisionRun getTrailing() {
        return trailing;
    }

    public RevisionRun getSecondary() {
        return secondary;
    }

    public Node2 getNode() {
        return node;
    }

    /** The nodes the entry covers. */
    public ArrayList<Node2> getChildren() {
        return items;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
