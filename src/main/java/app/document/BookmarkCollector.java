/*
 * Walks range 1 of a FieldState and gathers each node that WordMlWriter.isRowOrCell accepts,
 * except one named "_GoBack", as a Bookmark stamped with where it was met. Entries still at state
 * 0 get 1 at the first node that is not a text container, 2 at each later such node, and 3 when
 * the walk ends. A final pass then removes state-2 entries in pairs that share a name.
 */
package app.document;

import app.render.StringUtils;
import java.util.ArrayList;

public final class BookmarkCollector {
    public FieldState document;
    public ArrayList<Bookmark> entries = new ArrayList<Bookmark>();
    public boolean atStart = true;

    public BookmarkCollector(FieldState doc) {
        document = doc;
        if (!document.hasValue())
            return;

        Event range = document.getRangeOf(1);
        NodeIterator3 tr = new NodeIterator3(range);
        try {
            while (tr.moveNext(true, true)) {
                Node2 current = tr.current();

                if (atStart && !WordMlWriter.isTextContainerKind(current.getNodeType())) {
                    atStart = false;
                    assignState(1);
                }
                Node2 next = tr.current();

                // On the node that has just cleared atStart, this finds nothing left at 0, so
                // state 2 only reaches entries added after that node.
                if (!atStart && !WordMlWriter.isTextContainerKind(next.getNodeType())) {
                    assignState(2);
                }
                Node2 nn = tr.current();
                // The entry is added after the stamping above, so it takes the stamp of the next
                // qualifying node, not the current one.
                if (WordMlWriter.isRowOrCell(nn) && !"_GoBack".equals(((NamedNode) nn).getName()))
                    entries.add(new Bookmark(nn));
            }
            assignState(3); // reached the end
        } finally {

        }
        ArrayList<Bookmark> removals = new ArrayList<Bookmark>();
        // Walking backwards, the first unmatched state-2 name waits in removals, and its next
        // match removes both entries. For example, names A, B, A drop both A entries and keep B.
        // Only the current index and higher ones are removed, so the descending index stays valid.
        for (int i = entries.size(); --i >= 0;) {
            Bookmark lbm = entries.get(i);
            if (lbm.state == 2) {
                String sName = lbm.name;
                Bookmark opBm = null;
                for (Bookmark pair : removals) {
                    if (StringUtils.areEqual(pair.name, sName)) {
                        opBm = pair;
                        break;
                    }
                }
                if (opBm == null) {
                    removals.add(lbm);
                    removals.size();
                } else {
                    removals.remove(opBm);
                    entries.remove(opBm);
                    entries.remove(lbm);
                }
            }
        }
    }

    public final void assignState(int i) {
        for (Bookmark b : entries) {
            if (b.state == 0) {
                b.state = i;
            }
        }
    }

    public static final class Bookmark {
        public Node2 node;
        public String name;
        public int state;

        public Bookmark(Node2 node) {
            this.node = node;
            this.state = 0;
            name = ((NamedNode) node).getName();
        }
    }
}
