package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TextWritingTest {
    @Test
    public void xmlEscapesDifferForTextAndAttributes() {
        assertEquals("a &lt;b&gt; &amp; \"c\"\n", XmlUtil.escape("a <b> & \"c\"\n"));
        assertEquals("a &lt;b&gt; &amp; &quot;c&quot;&#xA;", XmlUtil.escape("a <b> & \"c\"\n", true));
        assertEquals("x&#xD;y", XmlUtil.escape("x\ry"));
    }

    @Test
    public void textSourcesSplitLinesAtAnyBreak() {
        TextSource source = new StringInputSource("one\r\ntwo\rthree\nfour");
        assertEquals('o', source.peek());
        assertEquals("one", source.readLine());
        assertEquals("two", source.readLine());
        assertEquals("three", source.readLine());
        assertEquals("four", source.readToEnd());
        assertNull(source.readLine());
        assertEquals(-1, source.peek());
    }

    @Test
    public void uriNormalizationEscapesSpacesAndNonAscii() {
        assertEquals("http://x.org/a%20b?q=%C3%A9#f", UriUtils.normalize("  http://x.org/a b?q=\u00e9#f "));
    }

    @Test
    public void symbolFontCodesMapToGreekAndOperators() {
        SymbolMap map = SymbolMap.SYMBOL;
        assertEquals(0x03B1, map.codes['a' - map.first]);
        assertEquals(0x03A9, map.codes['W' - map.first]);
        assertEquals(0x2200, map.codes['"' - map.first]);
        assertEquals('1', map.codes['1' - map.first]);
        assertEquals(0x2713, SymbolMap.WINGDINGS.codes[0xFC - SymbolMap.WINGDINGS.first]);
    }
}
