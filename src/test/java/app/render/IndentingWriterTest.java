package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The markup writer under XmlWriter: tags, escaping, indenting and the declaration. */
public class IndentingWriterTest {
    private final ByteSink sink = new ByteSink();
    private final IndentingWriter writer = new IndentingWriter(sink, new DefaultEncodingInfo(false));

    private String written() {
        return new String(sink.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void emptyElementsCloseInTheStartTagUnlessAFullEndIsAsked() {
        writer.inner.writeStartElement("a");
        writer.inner.writeStartElement("b");
        writer.inner.writeEndElement();
        writer.inner.writeStartElement("c");
        writer.inner.writeFullEndElement();
        writer.inner.writeEndDocument();
        assertEquals("<a><b /><c></c></a>", written());
    }

    @Test
    public void textAndAttributeValuesAreEscaped() {
        writer.inner.writeStartElement("p");
        writer.inner.writeAttributeString("title", "say \"a<b\" & go");
        writer.inner.writeString("1 < 2 & \"3\"");
        writer.inner.writeEndElement();
        assertEquals("<p title=\"say &quot;a&lt;b&quot; &amp; go\">1 &lt; 2 &amp; \"3\"</p>", written());
    }

    @Test
    public void indentingPutsChildElementsOnTheirOwnLinesButNotInsideText() {
        writer.setFormatting(1);
        writer.indentation = 1;
        writer.indentChar = '\t';
        writer.applySettings();
        writer.writeDeclaration("\"yes\"");
        writer.inner.writeStartElement("root");
        writer.inner.writeStartElement("item");
        writer.inner.writeString("x");
        writer.inner.writeEndElement();
        writer.inner.writeEndElement();
        assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>\r\n<root>\r\n\t<item>x</item>\r\n</root>", written());
    }

    @Test
    public void markupOutOfPlaceIsRefused() {
        try {
            writer.inner.writeEndElement();
            fail("end without start");
        } catch (XmlStreamException expected) {
        }
        writer.inner.writeStartElement("a");
        writer.inner.writeString("t");
        try {
            writer.inner.writeAttributeString("k", "v");
            fail("attribute after content");
        } catch (XmlStreamException expected) {
        }
    }
}
