package app.document;

/**
 * The start of a content control that spans whole nodes of its parent (node type 29): the tag is
 * kept here, out of the tree, and its content runs from this marker to the MarkupEnd with the same
 * id. XmlUtil puts such a pair in place of an enclosing tag when it imports sections into it.
 */
public final class MarkupStart extends Node2 implements IdentifiedNode, LeadingMarkerNode {
    /** The content control whose properties the range has. */
    public StructuredDocumentTag sdt;

    public MarkupStart(BaseNode2 document, StructuredDocumentTag sdt) {
        super(document);
        this.sdt = sdt;
    }

    public StructuredDocumentTag getSdt() {
        return sdt;
    }

    /** The id that pairs the start with its end: the tag's id. */
    @Override
    public int getId() {
        return sdt.sdtId;
    }

    /** The first range end after this marker, in document order, that carries its id; null if none. */
    public MarkupEnd getEndMarker() {
        int id = getId();
        Node2 node = this;
        while (true) {
            Node2 child = node.getFirstChild();
            if (child != null) {
                node = child;
            } else {
                while (node != null && node.nextSibling == null) {
                    node = node.parent;
                }
                if (node == null) {
                    return null;
                }
                node = node.nextSibling;
            }
            if (node.getNodeType() == 30 && ((MarkupEnd) node).id == id) {
                return (MarkupEnd) node;
            }
        }
    }

    /**
     * Writes the content of the range with a plain-text exporter: the nodes after this marker under
     * its parent, up to its end marker (or the parent's end when there is none).
     */
    public void exportReference(PlainTextExporter exporter) {
        MarkupEnd end = getEndMarker();
        for (Node2 node = this.nextSibling; node != null && node != end; node = node.nextSibling) {
            if (!node.accept(exporter)) {
                return;
            }
        }
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return Node2.shouldContinue(visitor.visitRangeStartSegment(this));
    }

    @Override
    public int getNodeType() {
        return 29;
    }
}
