package app.render;

/** A value kept for later, with the time it was stored (milliseconds). */
public class StoredValue {
    public final Object value;
    public final long storedAt;

    public StoredValue(Object value, long storedAt) {
        this.value = value;
        this.storedAt = storedAt;
    }
}
