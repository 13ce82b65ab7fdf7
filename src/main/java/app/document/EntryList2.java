/*
 * Mutable holder wrapping one list of ListEntry items, starting empty.
 */
package app.document;

import java.util.ArrayList;

public final class EntryList2 {
    public ArrayList<ListEntry> entries = new ArrayList<>();
}
