package app.document;

import app.render.StyleMap;

/**
 * The first combiner of a field entry whose content comes from another document (a table of
 * authorities entry of a subdocument, a table of contents entry of another document): each node
 * of the entry is imported into the target document, the way BaseNode2.importNode copies a node,
 * before the combiners after it see it. The copier is made once, on the first node, and kept for
 * the entry's other nodes.
 */
public final class DocumentLink implements Combiner {
    public final BaseNode2 source;
    public final BaseNode2 target;
    public final int mode;
    public final StyleMap styles;
    public ContentCopier copier;

    public DocumentLink(BaseNode2 source, BaseNode2 target, int mode, StyleMap styles) {
        this.source = source;
        this.target = target;
        this.mode = mode;
        this.styles = styles;
    }

    /**
     * The current node imported into the target document; a node already in the target, or none,
     * is handed on as it is.
     */
    @Override
    public final Node2 combine(Node2 original, Node2 current, boolean deep, CopyOptions options) {
        if (current == null || current.getDocument() == target) {
            return current;
        }
        if (copier == null) {
            BaseNode2 from = current.getDocument() != null ? current.getDocument() : source;
            copier = new ContentCopier(from, target, mode);
        }
        return copier.importNode(current, deep, options);
    }
}
