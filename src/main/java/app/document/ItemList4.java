/*
 * Wraps an ArrayList of ListEntry so it can be used in for-each loops. Iteration follows list
 * order.
 */
package app.document;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList4 implements Iterable<ListEntry> {
    public ArrayList<ListEntry> items = new ArrayList<>();

    @Override
    public final Iterator<ListEntry> iterator() {
        return items.iterator();
    }
}
