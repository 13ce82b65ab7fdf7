/*
 * Lets a subclass be its own Iterable, so iterator() returns this same object and a second loop
 * shares the first loop's position.
 */
package app.document;

import java.util.Iterator;

public abstract
class IntegerIterable implements Iterable<Integer>, Iterator<Integer> {
    @Override
    public Iterator<Integer> iterator() {
        return this;
    }

}
