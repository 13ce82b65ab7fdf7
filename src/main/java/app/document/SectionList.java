package app.document;

/**
 * The sections of a document (its node type 2 children), in document order, read live from the
 * tree.
 */
public final class SectionList extends NodeList3<SectionNode> {
    public SectionList(Document2 document) {
        super(document, 2, false);
    }

    /** The position of the section in the document, or -1 when it is not one of its sections. */
    public int indexOf(SectionNode section) {
        return getList().indexOf(section);
    }
}
