package app.document;

/**
 * The combiner ContentFieldUpdater hands to NodeInserter: each node of the field's content passes
 * through combine on its way in and is imported, as DocumentLink imports a node, into the document of
 * the insertion point (set by NodeInserter.insertContent) when it comes from another document. The
 * DocumentLink that imports it is made on the first node and kept for the others. The two flags are
 * kept as ContentFieldUpdater gives them (a header/footer field, a source whose container has not
 * ended); nothing in the tree shows what they change in the import, so they are not read.
 */
public final class NodeImportMapper implements Combiner {
    public final Event content;
    public final boolean headerFooterField;
    public final boolean openContainer;

    /** The document the content goes into; set by NodeInserter before the first node. */
    public Document2 target;

    /** Told of every node copied; may be null. */
    public CopyOptions options;

    private DocumentLink link;

    public NodeImportMapper(Event content, boolean headerFooterField, boolean openContainer) {
        this.content = content;
        this.headerFooterField = headerFooterField;
        this.openContainer = openContainer;
    }

    @Override
    public Node2 combine(Node2 original, Node2 current, boolean deep, CopyOptions copyOptions) {
        if (target == null) {
            return current;
        }
        if (link == null) {
            link = new DocumentLink(null, target, 0, null);
        }
        return link.combine(original, current, deep, copyOptions != null ? copyOptions : options);
    }
}
