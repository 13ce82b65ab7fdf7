package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Sets in DER order, extension lists read and written back, and names compared by their style. */
public class Asn1StructuresTest {
    private static StreamReader.Value utf8(String s) {
        return new StreamReader.Value(0x0C, 12, s.getBytes(StandardCharsets.UTF_8));
    }

    private static Sequence attribute(String oid, String value) {
        return new Sequence(new Oid(oid), utf8(value));
    }

    private static Primitive reparse(Primitive p) throws Exception {
        return Primitive.parse(p.getEncoded());
    }

    @Test
    public void derSetsSortTheirElementsByEncoding() {
        Asn1Source source = new Asn1Source();
        source.items.addElement(new Oid("2.5.4.3"));
        source.items.addElement(new RawOctetString(new byte[] {9}));
        AsnSet set = new AsnSet(source, true);
        assertTrue(set.getObjectAt(0) instanceof RawOctetString);
        byte[] encoded = set.getEncoded();
        assertEquals(0x31, encoded[0] & 0xFF);
        assertEquals(encoded.length - 2, encoded[1]);
        assertEquals(0x04, encoded[2]);
    }

    @Test
    public void extensionListsKeepTheirOrderAndRefuseARepeatedId() throws Exception {
        Sequence first = new Sequence(new Oid("2.5.29.19"), new StreamReader.Value(0x01, 1, new byte[] {(byte) 0xFF}),
            new RawOctetString(new byte[] {0x30, 0x00}));
        Sequence second = new Sequence(new Oid("2.5.29.15"), new RawOctetString(new byte[] {0x03, 0x01, 0x00}));
        Sequence list = (Sequence) reparse(new Sequence(second, first));
        ExtensionList extensions = new ExtensionList(list);
        assertArrayEquals(list.getEncoded(), extensions.toASN1Primitive().getEncoded());
        try {
            new ExtensionList((Sequence) reparse(new Sequence(first, first)));
            fail("repeated extension");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void namesMatchIgnoringCaseSpacesAndOrderWithinAnRdn() throws Exception {
        Sequence a = new Sequence(
            new DerSequence(new Asn1Element[] {new AsnSet(one(attribute("2.5.4.6", "DE")), false)}),
            new DerSequence(new Asn1Element[] {new AsnSet(two(attribute("2.5.4.3", "Jane  Doe"), attribute("2.5.4.11", "Print")), false)}));
        Sequence b = new Sequence(
            new DerSequence(new Asn1Element[] {new AsnSet(one(attribute("2.5.4.6", "de")), false)}),
            new DerSequence(new Asn1Element[] {new AsnSet(two(attribute("2.5.4.11", "print"), attribute("2.5.4.3", "jane doe")), false)}));
        Sequence c = new Sequence(
            new DerSequence(new Asn1Element[] {new AsnSet(one(attribute("2.5.4.6", "FR")), false)}),
            new DerSequence(new Asn1Element[] {new AsnSet(two(attribute("2.5.4.3", "Jane Doe"), attribute("2.5.4.11", "Print")), false)}));
        DistinguishedName name = new DistinguishedName(rdns(a));
        assertTrue(name.equals(new DistinguishedName(rdns(b))));
        assertFalse(name.equals(new DistinguishedName(rdns(c))));
    }

    /** The RDNs of a name: each element of the sequence is a one-element sequence holding a set. */
    private static Sequence rdns(Sequence outer) throws Exception {
        Sequence parsed = (Sequence) reparse(outer);
        Sequence sets = new Sequence();
        for (int i = 0; i < parsed.size(); i++) {
            sets.elements.addElement(((Sequence) parsed.get(i)).get(0));
        }
        return sets;
    }

    private static Asn1Source one(Asn1Element e) {
        Asn1Source s = new Asn1Source();
        s.items.addElement(e);
        return s;
    }

    private static Asn1Source two(Asn1Element e, Asn1Element f) {
        Asn1Source s = one(e);
        s.items.addElement(f);
        return s;
    }
}
