package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class TextCodecsTest {
    private static String utf8(byte... bytes) {
        char[] out = new char[bytes.length];
        int n = Utf8Codec.decode(bytes, out);
        return n < 0 ? null : new String(out, 0, n);
    }

    @Test
    public void utf8DecodingRefusesMalformedSequences() {
        assertEquals("a\u00e9\u20ac\uD83D\uDE00", utf8("a\u00e9\u20ac\uD83D\uDE00".getBytes(StandardCharsets.UTF_8)));
        assertEquals(null, utf8((byte) 0xC0, (byte) 0xAF));
        assertEquals(null, utf8((byte) 0xED, (byte) 0xA0, (byte) 0x80));
        assertEquals(null, utf8((byte) 0xE2, (byte) 0x82));
        assertEquals(null, utf8((byte) 0xF4, (byte) 0x90, (byte) 0x80, (byte) 0x80));
        assertEquals(null, utf8((byte) 0x80));
    }

    @Test
    public void utf7FollowsRfc2152() {
        Utf7Converter c = new Utf7Converter();
        assertEquals("Hi Mom -+Jjo--!", new String(c.encode("Hi Mom -\u263A-!"), StandardCharsets.US_ASCII));
        assertEquals("A+ImIDkQ.", new String(c.encode("A\u2262\u0391."), StandardCharsets.US_ASCII));
        assertEquals("1 +- 1", new String(c.encode("1 + 1"), StandardCharsets.US_ASCII));
        byte[] encoded = "Hi Mom -+Jjo--!".getBytes(StandardCharsets.US_ASCII);
        assertEquals("Hi Mom -\u263A-!", c.decode(encoded, 0, encoded.length));
        String text = "\u65E5\u672C\u8A9E text + more";
        byte[] round = c.encode(text);
        assertEquals(text, c.decode(round, 0, round.length));
    }

    @Test
    public void utf32UnitsAndByteOrder() {
        Utf32BeCodec be = new Utf32BeCodec(true);
        assertArrayEquals(new byte[] {0, 1, (byte) 0xF6, 0x00}, be.getBytes("\uD83D\uDE00"));
        assertArrayEquals(new byte[] {0, 0, (byte) 0xFE, (byte) 0xFF}, be.getPreamble());
        Utf32LeCodec le = new Utf32LeCodec(false);
        byte[] bytes = {0x41, 0, 0, 0, 0, (byte) 0xD8, 0, 0};
        assertEquals("A\uFFFD", le.getString(bytes, 0, bytes.length));
    }

    @Test
    public void singleBytePagesUseTheirMapsThenTheJdkTable() {
        SingleByteCharset cp = new SingleByteCharset(new CharsetDescriptor(1252, "Windows-1252", "iso-8859-1",
                "Windows-1252", "Windows-1252", 1252));
        assertArrayEquals(new byte[] {'a', (byte) 0x80, '?'}, cp.getBytes("a\u20ac\u4e00"));
        cp.decodeMap.put(0x80, (int) 'E');
        assertEquals("aE", cp.getString(new byte[] {'a', (byte) 0x80}, 0, 2));
    }
}
