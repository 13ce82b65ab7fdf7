package app.document;

/**
 * The combiner ContentFieldUpdater hands to NodeInserter: each node of the field's content passes
 * through combine on its way in and is imported, as DocumentLink imports a node, into the document of
 * the insertion point (set by NodeInserter.insertContent) when it comes from another document. The
 * copier is made on the first node from another document and kept for the others. The two flags are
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

    private ContentCopier copier;

    public NodeImportMapper(Event content, boolean headerFooterField, boolean openContainer) {
        this.content = content;
        this.headerFooterField = headerFooterField;
        this.openContainer = openContainer;
    }

    @Override
    public Node2 combine(Node2 original, Node2 current, boolean deep, CopyOptions copyOptions) {
        if (current == null || target == null || current.getDocument() == target) {
            return current;
        }
        if (copier == null) {
            copier = new ContentCopier(current.getDocument(), target, 0);
        }
        return copier.importNode(current, deep, copyOptions != null ? copyOptions : options);
    }
}
