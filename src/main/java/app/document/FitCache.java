package app.document;

import java.util.ArrayList;

/**
 * The text-fit results of one diagram layout pass (Engine.fitCache): for each ParagraphLayoutNode
 * key (node, rule location, size) whether its text fitted its shape, so a node laid out again at the
 * same size is not fitted again.
 */
public final class FitCache {

    /** The layout context the cache belongs to; its request's target is the drawing's settings. */
    public final Engine owner;
    public final Entries entries = new Entries();

    public FitCache(Engine owner) {
        this.owner = owner;
    }

    /** The cached results, keyed by equal keys, in the order first stored. */
    public static final class Entries {
        private final ArrayList<TripleKey> keys = new ArrayList<>();
        private final ArrayList<Object> values = new ArrayList<>();

        /** The index of an equal key, or -1. */
        public int indexOf(TripleKey key) {
            return this.keys.indexOf(key);
        }

        /** The value stored under an equal key, or null. */
        public Object get(TripleKey key) {
            int index = indexOf(key);
            return (index < 0) ? null : this.values.get(index);
        }

        /**
         * Stores the value under the key. An existing equal key keeps its value unless overwrite;
         * a new key is added.
         */
        public void put(TripleKey key, Object value, boolean overwrite) {
            int index = indexOf(key);
            if (index < 0) {
                this.keys.add(key);
                this.values.add(value);
            } else if (overwrite) {
                this.values.set(index, value);
            }
        }

        public int size() {
            return this.keys.size();
        }
    }
}
