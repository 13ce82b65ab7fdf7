package app.document;

/** A value read from a record (see FixedSizeReader); subclasses carry the value itself. */
public abstract class Value {
}
