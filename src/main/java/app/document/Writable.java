package app.document;

/**
 * A value that writes itself to a ValueWriter as name/value pairs (NamedIndex writes its key and
 * index as one pair).
 */
public abstract class Writable {
    public abstract void writeTo(ValueWriter target);
}
