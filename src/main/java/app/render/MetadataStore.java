package app.render;

/** Where metadata trees come from. */
public final class MetadataStore {
    private MetadataStore() {
    }

    /** Makes a tree: a copy of an existing one, or a new one filled from its source. */
    public interface Factory<T> {
        T create(T existing);
    }

    /** The options a tree is filled with: the key that names the producer. */
    public static final class Options {
        public final String key;

        public Options(String key) {
            this.key = key;
        }
    }
}
