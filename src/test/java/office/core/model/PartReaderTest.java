package office.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import office.core.model.util.PartEntry2;
import org.junit.Test;

public class PartReaderTest {
    private static PartReader reader(String xml) {
        return new PartReader(new PartEntry2("part.xml", xml.getBytes(StandardCharsets.UTF_8)), null, 9, null);
    }

    @Test
    public void attributesThenChildrenOfTheNamedElement() {
        PartReader r = reader("<we:webextension xmlns:we='urn:x' id='{1}' frozen='0'>"
                + "<we:reference id='wa1' version='1.0'><deep/></we:reference>"
                + "<we:properties><we:property name='a' value='b'/></we:properties>"
                + "</we:webextension>");
        assertTrue(r.atElement("webextension", 0));
        assertEquals("reference", r.nextName());
        assertTrue(r.hasNext());
        assertEquals("id", r.nextName());
        assertEquals("wa1", r.text());
        assertTrue(r.hasNext());
        assertEquals("version", r.nextName());
        assertFalse(r.hasNext());
        // The reference's own child is passed over; the next sibling comes.
        assertTrue(r.atElement("webextension", 0));
        assertEquals("properties", r.nextName());
        assertTrue(r.atElement("properties", 0));
        assertEquals("b", r.attrOr("value", null));
        assertEquals("x", r.attrOr("missing", "x"));
        assertFalse(r.atElement("properties", 0));
        assertFalse(r.atElement("webextension", 0));
    }

    @Test
    public void elementTextSkipAndOnOffValues() {
        PartReader r = reader("<tcg><acdManifest><acdEntry acdName='m1'/><acdEntry acdName='m2'/></acdManifest>"
                + "<unknown><a>1</a><b/></unknown><name>Hello <i>big</i> world</name><mask val='off'/><flag/></tcg>");
        assertTrue(r.atElement("tcg", 0));
        assertEquals("acdManifest", r.nextName());
        assertTrue(r.atElement("acdManifest", 0));
        assertEquals("m1", r.attrOr("acdName", ""));
        assertTrue(r.atElement("acdManifest", 0));
        assertEquals("m2", r.attrOr("acdName", ""));
        assertFalse(r.atElement("acdManifest", 0));
        assertTrue(r.atElement("tcg", 0));
        assertEquals("unknown", r.nextName());
        r.skip();
        assertTrue(r.atElement("tcg", 0));
        assertEquals("name", r.nextName());
        assertEquals("Hello big world", r.text());
        assertTrue(r.atElement("tcg", 0));
        assertTrue(r.hasNext());
        assertFalse(r.onOffBool());
        assertTrue(r.atElement("tcg", 0));
        assertEquals("flag", r.nextName());
        assertFalse(r.hasNext());
        assertFalse(r.atElement("tcg", 0));
    }
}
