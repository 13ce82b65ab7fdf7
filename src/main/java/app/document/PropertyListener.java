package app.document;

/**
 * Told by the run handler of each content node it opens with its own properties (RunHandler.
 * addContentNode: the node and the DocProperties it was made with), through ReaderContext.
 * propertyListener. Nothing in the tree implements it yet.
 */
public interface PropertyListener {
    /** A content node was made with these properties. */
    void register(DocProperties properties, BlockNode node);
}
