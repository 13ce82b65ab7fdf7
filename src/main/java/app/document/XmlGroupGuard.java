package app.document;

/**
 * Keeps the fields FieldExporter writes inside a text group of content.xml: ODF text fields are
 * paragraph content, so open() starts a text:p when the writer has no paragraph open and close()
 * ends the paragraph that open() started. Opens nest; only the outermost pair writes. A field
 * written while a paragraph is open goes into that paragraph.
 */
public final class XmlGroupGuard {
    public final WriterContext context;
    private int depth;
    private boolean startedParagraph;

    public XmlGroupGuard(WriterContext context) {
        this.context = context;
    }

    public void open() {
        if (depth++ == 0 && !context.paragraphOpen) {
            context.writer.startElement("text:p");
            context.paragraphOpen = true;
            startedParagraph = true;
        }
    }

    public void close() {
        if (depth == 0) {
            return;
        }
        if (--depth == 0 && startedParagraph) {
            context.writer.endElement(false);
            context.paragraphOpen = false;
            startedParagraph = false;
        }
    }

    /** Writes the text node into the current group, unless the writer suppresses output. */
    public void register(Text2 text) {
        if (!context.suppressOutput) {
            context.writer.writeText(text.getText());
        }
    }
}
