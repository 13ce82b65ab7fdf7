package app.document;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The shape properties whose handling waits until the whole document has been converted,
 * recorded per shape in the order the shapes were met. A property the shape does not carry is
 * not recorded.
 */
public final class DeferredFlags {
    public final LinkedHashMap<RenderContext, ArrayList<Integer>> flags = new LinkedHashMap<RenderContext, ArrayList<Integer>>();

    public final void addFlag(RenderContext shape, int key) {
        if (!shape.propertyTable.hasProperty(key)) {
            return;
        }
        ArrayList<Integer> keys = this.flags.get(shape);
        if (keys == null) {
            keys = new ArrayList<Integer>();
            this.flags.put(shape, keys);
        }
        if (!keys.contains(key)) {
            keys.add(key);
        }
    }

    public final boolean hasFlag(RenderContext shape, int key) {
        ArrayList<Integer> keys = this.flags.get(shape);
        return keys != null && keys.contains(key);
    }

    public final boolean isEmpty() {
        return this.flags.isEmpty();
    }
}
