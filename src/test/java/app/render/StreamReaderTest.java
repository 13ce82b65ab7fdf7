package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import org.junit.Test;

public class StreamReaderTest {
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void readsSequencesIdentifiersAndOctetsAndWritesThemBack() throws IOException {
        byte[] der = bytes(0x30, 0x0F, 0x06, 0x06, 0x2A, 0x86, 0x48, 0x86, 0xF7, 0x0D, 0x04, 0x02, 0xCA, 0xFE, 0x02, 0x01, 0x05);
        Asn1Source all = new StreamReader(der).readAll();
        assertEquals(1, all.size());
        Sequence seq = (Sequence) all.get(0);
        assertEquals(3, seq.size());
        assertEquals("1.2.840.113549", ((Oid) seq.get(0)).getId());
        assertArrayEquals(bytes(0xCA, 0xFE), ((OctetString) seq.get(1)).getOctets());
        assertArrayEquals(der, seq.getEncoded());
    }

    @Test
    public void indefiniteLengthsEndAtTheEndOfContentsMarker() throws IOException {
        byte[] ber = bytes(0x30, 0x80, 0x06, 0x03, 0x55, 0x04, 0x03, 0x00, 0x00, 0x06, 0x01, 0x00);
        Asn1Source all = new StreamReader(ber).readAll();
        assertEquals(2, all.size());
        assertEquals("2.5.4.3", ((Oid) ((Sequence) all.get(0)).get(0)).getId());
        assertEquals("0.0", ((Oid) all.get(1)).getId());
    }

    @Test
    public void parseTakesExactlyOneValue() throws IOException {
        byte[] oid = bytes(0x06, 0x03, 0x55, 0x04, 0x03);
        assertEquals(new Oid("2.5.4.3"), Primitive.parse(oid));
        try {
            Primitive.parse(bytes(0x06, 0x03, 0x55, 0x04, 0x03, 0x00));
            org.junit.Assert.fail("trailing data accepted");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("Extra data"));
        }
    }

    @Test(expected = IOException.class)
    public void aTruncatedValueIsAnError() throws IOException {
        new StreamReader(bytes(0x04, 0x05, 0x01, 0x02)).readAll();
    }

    @Test
    public void longFormLengthsAndHighTagNumbers() throws IOException {
        byte[] content = new byte[200];
        byte[] der = new byte[203];
        der[0] = 0x04;
        der[1] = (byte) 0x81;
        der[2] = (byte) 200;
        System.arraycopy(content, 0, der, 3, 200);
        assertEquals(200, ((OctetString) new StreamReader(der).readObject()).getOctets().length);
        Primitive tagged = new StreamReader(bytes(0x9F, 0x81, 0x00, 0x01, 0x07)).readObject();
        assertEquals(128, ((StreamReader.Value) tagged).tagNo);
        assertTrue(java.util.Arrays.equals(bytes(0x9F, 0x81, 0x00, 0x01, 0x07), tagged.getEncoded()));
    }
}
