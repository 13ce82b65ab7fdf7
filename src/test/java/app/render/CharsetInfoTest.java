package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharsetInfoTest {

    @Test
    public void codePagesAndNamesMeetOnTheSameEncoding() {
        CharsetInfo cyrillic = CodePages.forCodePage(1251);
        assertArrayEquals(new byte[] {(byte) 0xCF, (byte) 0xF0, 'x'}, cyrillic.getBytes("\u041f\u0440x"));
        assertEquals("\u041f\u0440x", cyrillic.decode(new byte[] {(byte) 0xCF, (byte) 0xF0, 'x'}));
        assertEquals(28591, CharsetInfo.forName("latin1").output.codePage);
        assertEquals(65001, CharsetInfo.forName("utf8").getCodePage());
        byte[] dest = new byte[6];
        assertEquals(4, CharsetInfo.bigEndianUnicode().getBytes("abc", 2, dest, 1));
        assertArrayEquals(new byte[] {0, 0, 'a', 0, 'b', 0}, dest);
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownNameIsRefused() {
        CharsetInfo.forName("no-such-charset");
    }

    @Test
    public void unmappableCharactersFollowTheFallback() {
        CharsetDescriptor cp866 = new CharsetDescriptor(866, "cp866", "cp866", "cp866", "cp866", 1251, "IBM866");
        assertArrayEquals(new byte[] {'?'}, new DosCodePageCharset(cp866, new Object()).getBytes("\u20ac"));
        try {
            new DosCodePageCharset(cp866).getBytes("\u20ac");
            throw new AssertionError("the euro sign has no byte in code page 866");
        } catch (IllegalArgumentException expected) {
            // no fallback, so the character is refused
        }
    }
}
