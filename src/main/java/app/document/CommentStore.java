package app.document;

import java.util.ArrayList;

/**
 * The document's tracked changes as runs, in document order, read from the tree each time it is
 * asked: for every node that carries change marks (a GraphicFrame's current run), its insertion
 * (slot 14, kind 0), then its deletion (slot 12, kind 1), then its formatting change (the item
 * list, slot 10010, kind 2). A node inserted and then deleted thus gives two neighbouring runs,
 * the deletion second.
 */
public final class CommentStore {
    public Document2 document;

    public CommentStore(final Document2 document) {
        this.document = document;
    }

    public ArrayList<RevisionRun> getRuns() {
        final ArrayList<RevisionRun> runs = new ArrayList<>();
        for (final Node2 node : new NodeList3<Node2>(document, 0, true).getList()) {
            if (!(node instanceof GraphicFrame)) {
                continue;
            }
            final ItemSource marks = ((GraphicFrame) node).currentRun();
            if (marks == null) {
                continue;
            }
            if (marks.getSecondaryChild() != null) {
                runs.add(new RevisionRun(node, 0, marks.getSecondaryChild()));
            }
            if (marks.getPrimaryChild() != null) {
                runs.add(new RevisionRun(node, 1, marks.getPrimaryChild()));
            }
            if (marks.getItemList() != null) {
                runs.add(new RevisionRun(node, 2, marks.getItemList()));
            }
        }
        return runs;
    }

    public int getCount() {
        return getRuns().size();
    }

    /** The run at index; an index outside the store throws IndexOutOfBoundsException. */
    public RevisionRun get(final int index) {
        return getRuns().get(index);
    }

    /** Walks the runs as they stood when the cursor was made. */
    public static final class Cursor {
        public final ArrayList<RevisionRun> runs;
        public int index;

        public Cursor(final CommentStore store) {
            this.runs = store.getRuns();
        }

        public boolean hasNext() {
            return index < runs.size();
        }

        public RevisionRun next() {
            return runs.get(index++);
        }
    }
}
