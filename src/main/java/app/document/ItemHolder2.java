/*
 * Holds an optional map of run properties and can produce a new map filled from each item's
 * copyProps result.
 */
package app.document;

import app.render.Settings;
import java.util.Iterator;

public abstract class ItemHolder2 {

    public Settings<RunProperties2> items;

    public static Settings<RunProperties2> copyList(Settings<RunProperties2> sync) {
        // A null source gives null rather than an empty map, which keeps "no items" apart from
        // "empty items".
        if (sync == null) {
            return null;
        }
        final Settings<RunProperties2> copy = new Settings<>(0);
        final Iterator iterator = sync.values().iterator();
        while (iterator.hasNext()) {
            final RunProperties2 item = (RunProperties2) iterator.next();
            // Each entry is re-keyed by the item's own key.
            copy.put(item.key,item.copyProps(),false);
        }
        return copy;
    }

    public final boolean hasItems() {
        // Only null counts as missing, so an empty map still returns true.
        return items != null;
    }

    public final Settings<RunProperties2> snapshot() {
        return copyList(items);
    }
}
