package app.document;

/**
 * One formatting attribute of a run as the RTF writer puts it out: the property key and its value.
 */
public final class RunAttribute {
    public final int key;
    public final Object value;

    public RunAttribute(int key, Object value) {
        this.key = key;
        this.value = value;
    }
}
