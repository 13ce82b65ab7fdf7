/*
 * Wraps a list of ShapeEntry items so it can be used in for-each loops; iteration goes straight to
 * the backing list.
 */
package app.document;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShapeList implements Iterable<ShapeEntry> {
    public ArrayList<ShapeEntry> items = new ArrayList<ShapeEntry>();

    @Override
    public final Iterator<ShapeEntry> iterator() {
        return this.items.iterator();
    }
}
