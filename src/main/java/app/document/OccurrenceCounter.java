/*
 * Counts additions per object: the first add stores 1 and each later add increments it, so three
 * adds of one object leave 3.
 */
package app.document;

import app.render.ObjectIntMap;

public final class OccurrenceCounter {
    public ObjectIntMap<Object> counts = new ObjectIntMap<>();

    public final void add(Object object) {
        int n;
        if (!ObjectIntMap.isMissing(n = this.counts.get(object))) {
            this.counts.put(object, n + 1, false);
        } else {
            this.counts.put(object, 1, true);
        }
    }
}
