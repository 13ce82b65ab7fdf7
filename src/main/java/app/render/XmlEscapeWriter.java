package app.render;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes text into out with the XML escapes: &amp;, &lt; and &gt; always; in attribute mode also
 * &quot; and the tab, CR and LF as character references so they survive normalization.
 */
public class XmlEscapeWriter {
    public final Writer out;
    public final boolean attribute;

    public XmlEscapeWriter(Writer out, boolean attribute) {
        this.out = out;
        this.attribute = attribute;
    }

    public final void write(String text) throws IOException {
        out.write(XmlUtil.escape(text, attribute));
    }
}
