package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Asn1Test {
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void objectIdentifiersPackArcsInBase128() {
        Oid rsa = new Oid("1.2.840.113549");
        assertArrayEquals(bytes(0x06, 0x06, 0x2A, 0x86, 0x48, 0x86, 0xF7, 0x0D), rsa.getEncoded());
        assertEquals(8, rsa.encodedLength());
        assertArrayEquals(bytes(0x06, 0x03, 0x88, 0x37, 0x03), new Oid(new Oid("2.999"), "3").getEncoded());
        assertTrue(new Oid("1.3.6.1.4.1.11591.13.2.1").isBranchOf(new Oid("1.3.6.1.4.1.11591")));
        assertFalse(Oid.isValid("3.1"));
        assertFalse(Oid.isValid("1.40"));
        assertFalse(Oid.isValid("1.2.03"));
        assertFalse(Oid.isValid("1"));
    }

    @Test
    public void sequencesEncodeTheirElementsAndCompareByValue() {
        Sequence seq = new Sequence(new Oid("0.4.0.127.0.7"), new Oid("2.5.4.3"));
        byte[] der = seq.getEncoded();
        assertEquals(0x30, der[0] & 0xFF);
        assertEquals(der.length - 2, der[1]);
        assertEquals(der.length, seq.encodedLength());
        assertEquals(seq, new Sequence(new Oid("0.4.0.127.0.7"), new Oid("2.5.4.3")));
        assertFalse(seq.equals(new Sequence(new Oid("2.5.4.3"), new Oid("0.4.0.127.0.7"))));
        assertEquals(2, Sequence.getInstance(seq).size());
    }

    @Test
    public void longContentsUseALongLengthField() {
        Sequence seq = new Sequence();
        for (int i = 0; i < 40; i++) {
            seq.elements.addElement(new Oid("1.2.840.113549.1." + i));
        }
        byte[] der = seq.getEncoded();
        assertEquals(0x82, der[1] & 0xFF);
        assertEquals(der.length - 4, ((der[2] & 0xFF) << 8) | (der[3] & 0xFF));
        assertEquals(der.length, seq.encodedLength());
    }
}
