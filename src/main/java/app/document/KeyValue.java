/*
 * A pair of key and value strings whose copy returns a shallow Object.clone. The one-argument
 * constructor uses the key as the value as well.
 */
package app.document;

import app.render.MathUtil;

public class KeyValue implements Cloneable {
    public String key;
    public String value;

    public final KeyValue copy() {
        try {
            return (KeyValue) clone();
        } catch (CloneNotSupportedException exc) {
            throw new IllegalStateException(exc);
        }
    }

    public KeyValue(String key) {
        this.key = key;
        // A null argument makes this check throw NullPointerException.
        java.util.Objects.requireNonNull(key, "value");
        this.value = key;
    }

    public KeyValue(String key, String value) {
        this.key = key;
        java.util.Objects.requireNonNull(value, "value");
        this.value = value;
    }
}
