package app.document;

/**
 * The image an element refers to (attribute 4112): the key its ImageSource is found by
 * (DocumentLayoutVisitor). Nothing in the tree creates it yet.
 */
public final class ImageReference {
    public Object key;
}
