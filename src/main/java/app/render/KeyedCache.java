package app.render;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Values cached by the bytes they were made from and the reference they were made for: equal
 * bytes with the same reference find the same entry.
 */
public final class KeyedCache<T> {
    public final HashMap<Key, T> entries = new HashMap<>();

    public Key keyOf(byte[] data, Object reference) {
        return new Key(data, reference);
    }

    /** The bytes (compared by content) and the reference (compared by equals). */
    public static final class Key {
        private final byte[] data;
        private final Object reference;

        Key(byte[] data, Object reference) {
            this.data = data;
            this.reference = reference;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) return false;
            Key k = (Key) o;
            return Arrays.equals(data, k.data) && (reference == null ? k.reference == null : reference.equals(k.reference));
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(data) * 31 + (reference == null ? 0 : reference.hashCode());
        }
    }
}
