package app.document;

import app.render.XmlWriter;

/**
 * Saves a document as Word 2003 XML (save format 31, the format FormatDetector knows by its
 * "w:wordDocument" root): the main text of each section as w:p paragraphs of w:r runs. Field
 * codes are left out and field results kept, as WriterContext does for ODF; tabs and breaks
 * become w:tab and w:br.
 */
public final class Format31Writer implements ObjectFactory {
    public static final String WORDML_NAMESPACE = "http://schemas.microsoft.com/office/word/2003/wordml";

    @Override
    public final MediaType createBuilder(ExportRequest request) {
        Document2 document = request.document;
        XmlWriter writer = new XmlWriter(request.stream, false);
        writer.writeRootElement("w:wordDocument");
        writer.writeRawAttribute("xmlns:w", WORDML_NAMESPACE);
        writer.writeStartElement("w:body");
        writeParagraphs(document, writer);
        writer.writeEndElement(false);
        writer.close();
        return new MediaType("application/xml");
    }

    /** Writes each visited paragraph as w:p and the text of its runs as w:r. */
    private static final class WordMlBody extends Format30Writer.FieldResultVisitor {
        private final XmlWriter writer;
        private boolean paragraphOpen;

        WordMlBody(XmlWriter writer) {
            this.writer = writer;
        }

        @Override
        public int visitParagraphStart(Paragraph p) {
            if (!paragraphOpen) {
                writer.writeStartElement("w:p");
                paragraphOpen = true;
            }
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
        public int visitRun(Text2 runNode) {
            String text = runNode.text;
            if (inFieldCode() || text == null || text.isEmpty()) {
                return CONTINUE;
            }
            if (!paragraphOpen) {
                writer.writeStartElement("w:p");
                paragraphOpen = true;
            }
            writer.writeStartElement("w:r");
            StringBuilder pending = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '\t' || c == '\u000b' || c == '\u000c') {
                    flushText(pending);
                    if (c == '\t') {
                        writer.writeEmptyElement("w:tab");
                    } else {
                        writer.writeStartElement("w:br");
                        if (c == '\u000c') {
                            writer.writeAttribute("w:type", "page");
                        }
                        writer.writeEndElement(false);
                    }
                } else if (c >= 0x20) {
                    pending.append(c);
                }
            }
            flushText(pending);
            writer.writeEndElement(false);
            return CONTINUE;
        }

        private void flushText(StringBuilder pending) {
            if (pending.length() == 0) {
                return;
            }
            writer.writeStartElement("w:t");
            writer.writeText(pending.toString());
            writer.writeEndElement(false);
            pending.setLength(0);
        }
    }

    /**
     * Writes the w:p paragraphs of the main text of each section as createBuilder does, but
     * without the declaration, the w:wordDocument root and the w:body around them: the content
     * of a fragment, for DocumentSaver's fragment mode.
     */
    public static MediaType writeFragment(ExportRequest request) {
        Document2 document = request.document;
        XmlWriter writer = new XmlWriter(request.stream, false);
        writeParagraphs(document, writer);
        writer.close();
        return new MediaType("application/xml");
    }

    /** Writes the main text of each section as w:p paragraphs. */
    private static void writeParagraphs(Document2 document, XmlWriter writer) {
        WordMlBody body = new WordMlBody(writer);
        for (Node2 node = document.firstChild; node != null; node = node.nextSibling) {
            if (node instanceof SectionNode && ((SectionNode) node).getBody() != null) {
                ((SectionNode) node).getBody().accept(body);
            }
        }
    }
}
