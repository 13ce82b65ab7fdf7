/*
 * Wraps a public list of ListEntry items, reporting its size and iterating that same list, so
 * for-each loops visit the entries in list order.
 */
package app.document;

import java.util.ArrayList;
import java.util.Iterator;

public final class EntryCollection implements Iterable<ListEntry> {

    public ArrayList<ListEntry> entries = new ArrayList();

    public final int getCount() {
        return this.entries.size();
    }

    @Override
    public final Iterator<ListEntry> iterator() {
        return this.entries.iterator();
    }
}
