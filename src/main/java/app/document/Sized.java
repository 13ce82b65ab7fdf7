package app.document;

/**
 * Something that holds a number of items, such as a connector's shapes or a node's children.
 */
public interface Sized {
    int size();
}
