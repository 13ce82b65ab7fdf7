package office.core.model;

/** Where a property set keeps its values. */
public abstract class Store {
    /** The value stored here under code, or null. */
    public abstract Object get(int code);
}
