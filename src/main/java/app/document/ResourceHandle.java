package app.document;

/**
 * Something that holds a resource until it is disposed, and tells which kind it is.
 */
public interface ResourceHandle {
    Class getResourceType();

    /** Releases the resource; a second call does nothing. */
    void dispose();
}
