package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class XmlStreamReaderTest {
    @Test
    public void eventsNamespacesAndEntities() {
        String xml = "<?xml version='1.0' encoding='utf-8'?><!-- c --><a:root xmlns:a='urn:a' xmlns='urn:d' k='1 &lt; 2'>"
                + "x &amp; &#65;<b a:v='q'/><![CDATA[<raw>]]></a:root>";
        XmlStreamReader r = new XmlStreamReader(xml, true);
        assertEquals(5, r.next());
        assertEquals(" c ", r.getText());
        assertEquals("utf-8", r.encoding);
        assertEquals(1, r.next());
        assertEquals("root", r.getLocalName());
        assertEquals("a", r.getPrefix());
        assertEquals("urn:a", r.getNamespaceURI());
        assertEquals(2, r.getNamespaceCount());
        assertEquals("1 < 2", r.getAttributeValue(null, "k"));
        assertEquals(4, r.next());
        assertEquals("x & A", r.getText());
        assertEquals(1, r.next());
        assertTrue(r.isEmptyElement());
        assertEquals("urn:d", r.getNamespaceURI());
        assertEquals("urn:a", r.getAttributeNamespace(0));
        assertEquals("q", r.getAttributeValue("urn:a", "v"));
        assertNull(r.getAttributeValue("urn:other", "v"));
        assertEquals(2, r.next());
        assertEquals(12, r.next());
        assertEquals("<raw>", r.getText());
        assertEquals(2, r.next());
        assertEquals(8, r.next());
    }

    @Test
    public void offsetsCountSourceBytes() {
        byte[] data = "<p>\u00e9<q/>z</p>".getBytes(StandardCharsets.UTF_8);
        XmlStreamReader r = XmlStreamReader.fromBytes(data, false);
        r.next();
        r.next();
        assertEquals(3, r.getOffset());
        assertEquals(5, r.end);
        r.next();
        assertEquals(5, r.getOffset());
        assertEquals(9, r.end);
    }

    @Test(expected = XmlStreamException.class)
    public void refusesAnUndeclaredPrefix() {
        XmlStreamReader r = new XmlStreamReader("<x:a/>", true);
        r.next();
    }

    @Test(expected = XmlStreamException.class)
    public void refusesAMismatchedEndTag() {
        XmlStreamReader r = new XmlStreamReader("<a><b></a>", false);
        r.next();
        r.next();
        r.next();
    }
}
