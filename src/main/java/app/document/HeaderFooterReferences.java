package app.document;

/**
 * Reads a w:headerReference or w:footerReference of a section's properties (SectionChildHandler):
 * the part its r:id names is read, as NoteLoader reads the notes parts, into a new HeaderFooter of
 * the section the reader is in (the nearest SectionNode above the current node). Its type: even
 * pages 0 (header) or 2 (footer), first page 4 or 5, otherwise primary 1 or 3 (HeaderFooter's
 * codes, as TableFactory gives them to WordML's w:hdr/w:ftr).
 */
public final class HeaderFooterReferences {
    private HeaderFooterReferences() {
    }

    /**
     * A reference without an id, whose part is absent, or read outside a section adds nothing.
     */
    public static void read(ReaderContext context) {
        DocxBodyReader reader = (DocxBodyReader) context;
        XmlReader2 xml = context.getReader();
        boolean header = "headerReference".equals(xml.getLocalName());
        String type = xml.getAttribute("type", null);
        String relationshipId = xml.getAttribute("id", null);
        if (relationshipId == null || relationshipId.length() == 0
                || reader.findPartContent(relationshipId) == null) {
            return;
        }
        int kind;
        if ("even".equals(type)) {
            kind = header ? 0 : 2;
        } else if ("first".equals(type)) {
            kind = header ? 4 : 5;
        } else {
            kind = header ? 1 : 3;
        }
        Node2 node = context.currentNode;
        while (node != null && !(node instanceof SectionNode)) {
            node = node.getParentNode();
        }
        if (node == null) {
            return;
        }
        HeaderFooter headerFooter = new HeaderFooter(context.getDocument(), kind);
        ((SectionNode) node).appendChild(headerFooter);
        XmlReader part = reader.pushPart(relationshipId);
        part.moveToContent();
        // The root (w:hdr or w:ftr) holds block content, read as a note's is.
        reader.register(headerFooter);
        reader.popReader();
    }
}
