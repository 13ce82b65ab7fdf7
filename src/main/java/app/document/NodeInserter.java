package app.document;

/**
 * Inserts a range of content at a node (ContentFieldUpdater: a field's included content before the
 * field's end): the range's nodes are copied, pass through the mapper (which imports them into the
 * insertion point's document) and go in before the node, as NodeImporter.importNodes puts them.
 */
public final class NodeInserter {
    private NodeInserter() {
    }

    /**
     * Copies content in before insertionNode through mapper; options, when given, is told of every
     * node imported. The flag and the mode are taken as ContentFieldUpdater gives them (false, 23);
     * nothing in the tree shows what they select, so they are not read.
     */
    public static void insertContent(Event content, Node2 insertionNode, NodeImportMapper mapper, CopyOptions options,
                                     boolean flag, int mode) {
        mapper.target = insertionNode.getDocument();
        mapper.options = options;
        NodeImporter.importNodes(content, insertionNode, mapper);
    }
}
