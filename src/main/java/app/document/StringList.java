/*
 * A growable list of strings that can be iterated, counted and read by index, all backed by the
 * public items ArrayList.
 */
package app.document;

import java.util.ArrayList;
import java.util.Iterator;

public class StringList implements Iterable<String> {
    public ArrayList<String> items = new ArrayList<String>();

    @Override
    public Iterator<String> iterator() { return items.iterator(); }

    public void add(String value) {
        items.add(value);
    }

    public int getCount() {
        return items.size();
    }

    public String get(int index) {
        return items.get(index);
    }
}
