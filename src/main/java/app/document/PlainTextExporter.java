/*
 * Exports a document as plain text by visiting it and collecting text into string buffers.
 * createBuilder first calls initialize, then visits each top-level section; the body is always
 * visited. In mode 2 the section's header and footer slots are collected into a secondary buffer,
 * and in mode 1 slots 1 and 3 are visited before and after the body. The main buffer is written
 * before the secondary one, so text collected in mode 2 ends up after all body text.
 */
package app.document;

import app.render.StringUtils;
import app.render.TextStreamWriter;

/// <summary>
/// Extracts plain text from a document.
/// </summary>
public abstract class PlainTextExporter extends DocumentVisitor implements ObjectFactory {

    public BaseNode2 context;
    public ExportConfig config;
    public StringBuilder mainBuffer;
    public StringBuilder altBuffer;
    public StringBuilder activeBuffer;
    public String sourceName;

    /**
     * Slot indices 0 to 5, visited in this order by collectText.
     */
    public static int[] sectionIndices = new int[]{0, 1, 2, 3, 4, 5};

    // Collects the text of the section's containers into the secondary buffer.
    public void collectText(SectionNode element) {
        // Pointing activeBuffer at altBuffer redirects the visits below; it is reset to mainBuffer
        // afterwards so that body text goes to the main buffer.
        this.activeBuffer = altBuffer;
        for (var i : sectionIndices) {
            this.visitIndexed(element, i);
            // The separator follows each slot that exists, even if its visit produced no text; a
            // null separator adds nothing.
            if (element.getHeadersFooters().getAt(i) != null) {
                String separator = config.separator;
                if (separator != null) {
                    this.activeBuffer.append(separator);
                }
            }
        }

        this.activeBuffer = mainBuffer;
    }

    /**
     * Writes the document's text to the request's output and returns its media type.
     */
    @Override
    public final MediaType createBuilder(ExportRequest request) {
        var container = (ExportConfig) request.saveOptions;
        initialize(request.document, container);
        sourceName = request.fileName;
        for (Node2 element = context.firstChild; element != null; element = element.nextSibling) {
            // Every top-level child is cast to SectionNode, so any other node type raises a
            // ClassCastException here.
            var content = (SectionNode) element;

            if (config.mode == 2) {
                collectText(content);
            }

            if (config.mode == 1) {
                this.visitIndexed(content, 1);
            }

            if (content.getBody() != null) {
                content.getBody().accept(this);
            }

            if (config.mode == 1) {
                this.visitIndexed(content, 3);
            }
        }

        // The sections were walked above, so only the document's end visit runs here (TagRenderer
        // writes its footnote groups there); a full walk would append the text a second time.
        context.getVisitAction(this);

        // activeBuffer is mainBuffer again at this point, so the body text precedes the header and
        // footer text collected in mode 2.
        var writer = new TextStreamWriter(request.stream, container.encoding, 1024);
        writer.write(activeBuffer.toString());
        writer.write(altBuffer.toString());
        writer.flush(true, true);
        return new MediaType("text/plain");
    }

    /**
     * Fresh buffers make each export start empty; this must run before any visit.
     */
    public final void initialize(BaseNode2 root, ExportConfig config) {
        this.context = root;
        this.config = config;
        mainBuffer = new StringBuilder();
        altBuffer = new StringBuilder();
        activeBuffer = mainBuffer;
    }

    public final void visitIndexed(SectionNode element, int index) {
        var node = element.getHeadersFooters().getAt(index);
        if (node != null) {
            node.accept(this);
        }
    }

    /**
     * Property 885, when present, replaces the text with label(argument): label Fig and argument 2
     * give Fig(2). The result is upper-cased when either the run format or the paragraph style's
     * character format is all caps.
     */
    public static String formatCaption(Text2 caption) {
        var value = caption.text;
        if (caption.properties.contains(885)) {
            var format = (Settings3) caption.properties.get(885);
            value = StringUtils.format("{0}({1})", format.label.getText(), format.argument.getText());
        }

        if (!caption.getRunFormat().isAllCaps()) {
            var style = caption.getParagraphStyle();
            if (style == null || style.getStyleFormat() == null ||
                    style.getStyleFormat().getCharacterFormat() == null ||
                    !style.getStyleFormat().getCharacterFormat().isAllCaps()) {
                return value;
            }
        }

        return value.toUpperCase();
    }
}
