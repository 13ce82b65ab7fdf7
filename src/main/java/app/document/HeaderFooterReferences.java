package app.document;

/**
 * Reads a w:headerReference or w:footerReference of a section's properties (SectionChildHandler):
 * the part its r:id names is read, as NoteLoader reads the notes parts, into a new HeaderFooter of
 * the section the reader is in (TableFactory.addHeaderFooter, which WordML's w:hdr/w:ftr use too).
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
        HeaderFooter headerFooter = TableFactory.addHeaderFooter(context, header, type);
        if (headerFooter == null) {
            return;
        }
        XmlReader part = reader.pushPart(relationshipId);
        part.moveToContent();
        // The root (w:hdr or w:ftr) holds block content, read as a note's is.
        reader.register(headerFooter);
        reader.popReader();
    }
}
