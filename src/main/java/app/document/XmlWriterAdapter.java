/*
 * Forwards XmlHandler callbacks to an XML writer configured with a UTF-8 codec. Attributes,
 * comments, element starts and ends, and processing instructions are passed on one to one;
 * character data goes through CommonUtils.configureConfig. hasContent always reports false and
 * setDocument does nothing, so neither callback affects the output.
 */
package app.document;

import app.render.InputSource;
import app.render.Utf8Codec;
import app.render.XmlWriter;
import app.util.CommonUtils;

public final class XmlWriterAdapter implements XmlHandler {
    public Config writer;

    public XmlWriterAdapter(InputSource jx) {
        this.writer = new Config(jx, new Utf8Codec(false), true, false);
    }

    @Override
    public final void attribute(String name, String value) {
        this.writer.writeAttribute(name, value);
    }

    @Override
    public final void characters(String s) {
        CommonUtils.configureConfig(this.writer, s, null, false);
    }

    @Override
    public final void comment(String comment) {
        this.writer.writeComment(comment);
    }

    @Override
    public final void startDocument() {
        this.writer.closeElement(false);
    }

    @Override
    public final void endDocument() {
        // finish() is called only here, so output is completed only when the document end arrives.
        this.writer.finish();
    }

    @Override
    public final void startElement(String name) {
        this.writer.openElement(name, false);
    }

    @Override
    public final void startTag(String name) {
        XmlWriter xmlWriter = this.writer;
        xmlWriter.writer.write("\"yes\"");
        xmlWriter.writeText(name);
    }

    @Override
    public final void endElement(String name) {
        this.writer.closeElement(false);
    }

    @Override
    public final void processingInstruction(String target) {
        this.writer.writeText(target);
    }

    @Override
    public final boolean hasContent() {
        return false;
    }

    @Override
    public final void setDocument(ComputedStyle style) {
    }
}
