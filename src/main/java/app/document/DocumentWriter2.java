package app.document;

import app.render.ByteSink;
import app.render.InputSource;

/**
 * Writes a document as HTML (the MHTML and EPUB savers' writer). writeAll walks the body of every
 * section; paragraphs go through the ParagraphWriter and their runs become text of the paragraph
 * element. The elements are built as a LayoutBox2 tree under html (head, then body), which is written
 * through an XhtmlDocumentWriter when the walk ends: into the given stream, or, when there is none, as
 * one XHTML part added to parts.
 */
public final class DocumentWriter2 extends DocumentContext2 {
    public InputSource stream;
    /** Base name of the part written when there is no stream (null: the request's file name). */
    public String baseName;
    public ExportRequest request;
    public SpanList parts;
    public NavPointBuilder navBuilder;
    /** The part being written when the output is split into parts; null while it is one file. */
    public PositionInfo position;
    public final HtmlWriter htmlWriter;
    public final CssWriter styleWriter;
    public ParagraphWriter paragraphWriter;
    /** Table cells open around the current node; paragraphs in cells are written at depth > 0. */
    public int cellDepth;

    public DocumentWriter2(Document2 document, InputSource stream, String baseName, HtmlSaveOptions options,
                           ExportRequest request, SpanList parts, NavPointBuilder navBuilder) {
        super(document, options);
        this.stream = stream;
        this.baseName = baseName;
        this.request = request;
        this.parts = parts;
        this.navBuilder = navBuilder;
        this.htmlWriter = new HtmlWriter(new LayoutBox2("html", 0));
        this.styleWriter = new CssWriter(this, options);
    }

    /**
     * The element a paragraph block is written as: kinds 1 to 6 are heading levels (h1..h6); every
     * other kind is a plain paragraph.
     */
    public static String getTagName(int kind) {
        if (kind >= 1 && kind <= 6) {
            return "h" + kind;
        }
        return "p";
    }

    /** Walks the whole document and writes the HTML out. */
    public final void writeAll() {
        this.paragraphWriter = new ParagraphWriter(document, this, options, navBuilder, null, null);

        htmlWriter.openElement("head", 0);
        String title = document.customProperties.getTitle();
        if (title != null && !title.isEmpty()) {
            htmlWriter.openElement("title", 0);
            htmlWriter.writeText(title);
            htmlWriter.closeElement();
        }
        htmlWriter.closeElement();

        htmlWriter.openElement("body", 0);
        for (Node2 node = document.firstChild; node != null; node = node.nextSibling) {
            TextNode body = ((SectionNode) node).getBody();
            if (body != null) {
                body.accept(this);
            }
        }
        htmlWriter.closeElement();

        ByteSink part = stream == null ? new ByteSink(0) : null;
        XhtmlDocumentWriter xhtml = new XhtmlDocumentWriter(stream != null ? stream : part, options);
        // writeDoctype opens the html element itself; its children are written inside it.
        xhtml.writeDoctype("html");
        LayoutBox2 root = htmlWriter.root;
        for (int i = 0; i < root.children.getCount(); i++) {
            root.children.getAt(i).accept(xhtml);
        }
        xhtml.finish();

        if (part != null) {
            String name = baseName != null ? baseName : request.fileName;
            parts.items.add(new ByteArrayResource(options.charset, options.mimeType,
                    HtmlShared.htmlPath(name != null ? name : "document"), part));
        }
    }

    @Override
    public int visitParagraphStart(Paragraph paragraph) {
        paragraphWriter.writeBlock(paragraph, paragraph.getBlock(0), cellDepth, true);
        return 0;
    }

    @Override
    public int visitParagraphEnd(Paragraph paragraph) {
        paragraphWriter.endBlock();
        return 0;
    }

    @Override
    public int visitRun(Text2 run) {
        htmlWriter.writeText(run.getText());
        return 0;
    }

    @Override
    public int visitCellStart(CellNode cell) {
        cellDepth++;
        return 0;
    }

    @Override
    public int visitCellEnd(CellNode cell) {
        cellDepth--;
        return 0;
    }
}
