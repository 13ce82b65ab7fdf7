/*
 * Lets a public, growable list of ValueFactory items be used directly in for-each loops.
 */
package app.document;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShapeIterable implements Iterable<ValueFactory> {
    public ArrayList<ValueFactory> items = new ArrayList<ValueFactory>();

    @Override public final Iterator<ValueFactory> iterator() {
        return this.items.iterator();
    }
}
