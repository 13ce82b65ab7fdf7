/*
 * Keeps a list of NodeHolder entries that can be found by key id, and makes copies whose entry
 * list is separate from the original's.
 */
package app.document;

import java.util.ArrayList;

public final class FieldList extends ItemHolder2 implements Cloneable {

    public int revision;
    public ArrayList<NodeHolder> items5;

    /**
     * Returns the first holder whose key id equals i. Holders without a key are skipped, and null
     * is returned when nothing matches.
     */
    public final NodeHolder findByKey(int i) {

        for (NodeHolder s1 : items5) {
            FieldKey e1;
            e1 = s1.key;
            if (e1 != null) {
                if (e1.id == i) {
                    return s1;
                }
            }
        }

        return null;

    }

    public final FieldList copy() {

        FieldList fl;

        try {
            fl = (FieldList) clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }

        // The clone would otherwise share items5. It gets a new list that holds a copy of each
        // holder, in the same order.
        fl.items5 = new ArrayList<>();

        for (NodeHolder s1 : items5) {
            fl.items5.add(s1.copy());
        }

        // The copy's items are set from this list's snapshot().
        fl.items = snapshot();

        return fl;
    }

    public FieldList() {
        items5 = new ArrayList<>();
    }

}
