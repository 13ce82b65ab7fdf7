package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {
    @Test
    public void compositeFormattingPlacesAlignsAndEscapes() {
        assertEquals("F3", StringUtils.format("{0}{1}", "F", 3));
        assertEquals("#0A", StringUtils.format("#{0:X2}", 10));
        assertEquals("[  ab|cd  ]", StringUtils.format("[{0,4}|{1,-4}]", "ab", "cd"));
        assertEquals("{x}", StringUtils.format("{{{0}}}", "x"));
        assertEquals("007", StringUtils.format("{0:D3}", 7));
    }

    @Test(expected = IllegalArgumentException.class)
    public void formattingRejectsAMissingArgument() {
        StringUtils.format("{1}", "only one");
    }

    @Test
    public void comparisonKindsDecideCase() {
        assertTrue(StringUtils.startsWith("Segoe UI Symbol", "segoe", 5));
        assertFalse(StringUtils.startsWith("Segoe UI Symbol", "segoe", 4));
        assertTrue(StringUtils.endsWith("ARIAL.TTF", ".ttf", 5));
        assertEquals(6, StringUtils.indexOf("Times Symbol", "SYMBOL", 0, 5));
        assertEquals(-1, StringUtils.indexOf("Times Symbol", "SYMBOL", 0, 4));
        assertEquals(10, StringUtils.lastIndexOf("Arial Bold Italic", " ", 5));
        assertTrue(StringUtils.matchesPrefix("ISO-8859-8", "iso-8859-8-i", 5));
    }

    @Test
    public void splittingAndTrimming() {
        assertArrayEquals(new String[] {"a", "", "b", ""}, StringUtils.split("a::b:", ':'));
        assertEquals("x y", StringUtils.trim(" \t x y \n"));
        assertEquals("true", StringUtils.trimEnd("true\u0000\u0000", '\u0000'));
        assertEquals("___", StringUtils.repeat('_', 3));
    }

    @Test
    public void hexAndTextChecks() {
        assertEquals("00FF7f", StringUtil.toHex(new byte[] {0, -1}, 0, 2, false) + StringUtil.toHex(new byte[] {0x7f}, 0, 1, true));
        assertEquals(11, StringUtil.hexValue('b'));
        assertEquals(-1, StringUtil.hexValue('g'));
        assertFalse(StringUtil.hasText(" \t"));
        assertTrue(StringUtil.hasText(" a"));
    }
}
