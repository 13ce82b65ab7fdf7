package app.render;

/**
 * A pull stream of XML events: next moves to the next event and returns its type.
 */
public interface EventStream {
    int next();

    /** The prefixed name of the current element. */
    String getQualifiedName();
}
