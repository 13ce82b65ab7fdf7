package app.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Asn1LengthsTest {

    @Test
    public void shortAndLongLengthForms() {
        assertEquals(1, Asn1Lengths.lengthOf(0));
        assertEquals(1, Asn1Lengths.lengthOf(127));
        assertEquals(2, Asn1Lengths.lengthOf(128));
        assertEquals(2, Asn1Lengths.lengthOf(255));
        assertEquals(3, Asn1Lengths.lengthOf(256));
        assertEquals(4, Asn1Lengths.lengthOf(70000));
    }

    @Test
    public void highTagNumbersTakeSevenBitsPerOctet() {
        assertEquals(1, Asn1Lengths.tagLength(30));
        assertEquals(2, Asn1Lengths.tagLength(31));
        assertEquals(2, Asn1Lengths.tagLength(127));
        assertEquals(3, Asn1Lengths.tagLength(128));
    }
}
