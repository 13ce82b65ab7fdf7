package app.document;

import app.render.XmlWriter;

/**
 * Saves a document as flow XAML (save formats 71 and 72; OoxmlSaveVisitor.formatName names 72
 * "XamlFlowPack", and Document2 hands both to this writer): a FlowDocument holding a Section per
 * section of the document, each with the main text as Paragraph elements of Run elements. Field
 * codes are left out and field results kept, as Format31Writer does; line and page breaks become
 * LineBreak, tabs stay in the run text. XAML output has no bookmarks, so XamlBookmarkHandler warns
 * of each one. No file in the tree shows how format 72 (the "pack" form) differs from 71, so both
 * are written alike.
 */
public final class Format71Writer implements ObjectFactory {
    public static final String XAML_NAMESPACE = "http://schemas.microsoft.com/winfx/2006/xaml/presentation";

    @Override
    public final MediaType createBuilder(ExportRequest request) {
        Document2 document = request.document;
        XmlWriter writer = new XmlWriter(request.stream, false);
        writer.writeRootElement("FlowDocument");
        writer.writeRawAttribute("xmlns", XAML_NAMESPACE);
        FlowBody body = new FlowBody(writer, new XamlBookmarkHandler(new FixedCodeNode(document.warningCallback)));
        for (Node2 node = document.firstChild; node != null; node = node.nextSibling) {
            if (node instanceof SectionNode && ((SectionNode) node).getBody() != null) {
                writer.writeStartElement("Section");
                ((SectionNode) node).getBody().accept(body);
                writer.writeEndElement(false);
            }
        }
        writer.writeEndElement(false);
        writer.close();
        return new MediaType("application/xaml+xml");
    }

    /** Writes each visited paragraph as Paragraph and the text of its runs as Run. */
    private static final class FlowBody extends Format30Writer.FieldResultVisitor {
        private final XmlWriter writer;
        private final XamlBookmarkHandler bookmarks;
        private boolean paragraphOpen;

        FlowBody(XmlWriter writer, XamlBookmarkHandler bookmarks) {
            this.writer = writer;
            this.bookmarks = bookmarks;
        }

        @Override
        public int visitParagraphStart(Paragraph p) {
            openParagraph();
            return CONTINUE;
        }

        @Override
        public int visitParagraphEnd(Paragraph p) {
            if (paragraphOpen) {
                writer.writeEndElement(false);
                paragraphOpen = false;
            }
            return CONTINUE;
        }

        @Override
        public int visitListLevel(ListLevelNode node) {
            bookmarks.onOpen(node);
            return CONTINUE;
        }

        @Override
        public int visitEndNode(EndNode node) {
            bookmarks.onClose(node);
            return CONTINUE;
        }

        @Override
        public int visitRun(Text2 runNode) {
            String text = runNode.text;
            if (inFieldCode() || text == null || text.isEmpty()) {
                return CONTINUE;
            }
            openParagraph();
            StringBuilder pending = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '\u000b' || c == '\u000c') {
                    flushRun(pending);
                    writer.writeEmptyElement("LineBreak");
                } else if (c == '\t' || c >= 0x20) {
                    pending.append(c);
                }
            }
            flushRun(pending);
            return CONTINUE;
        }

        private void openParagraph() {
            if (!paragraphOpen) {
                writer.writeStartElement("Paragraph");
                paragraphOpen = true;
            }
        }

        private void flushRun(StringBuilder pending) {
            if (pending.length() == 0) {
                return;
            }
            writer.writeStartElement("Run");
            writer.writeText(pending.toString());
            writer.writeEndElement(false);
            pending.setLength(0);
        }
    }
}
