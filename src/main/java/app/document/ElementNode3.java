package app.document;

/**
 * A piece of text in the HTML document tree (HtmlParser adds one for each run of character data
 * under an open element). Line breaks are already normalised to "\n".
 */
public final class ElementNode3 extends DomNode {
    public String text;

    public ElementNode3(String text) {
        this.text = text;
    }

    /** True when the text holds nothing but HTML white space (space, tab, line feed, form feed, return). */
    public final boolean isBlank() {
        for (int i = 0; i < this.text.length(); i++) {
            char c = this.text.charAt(i);
            if (c != ' ' && c != '\t' && c != '\n' && c != '\f' && c != '\r') {
                return false;
            }
        }
        return true;
    }

    /** Text is never laid out as a block. */
    @Override
    public final boolean isBlockContent() {
        return false;
    }

    /** White space alone puts nothing on a line. */
    @Override
    public final boolean hasInlineContent() {
        return !isBlank();
    }

    /**
     * Writes the text as element content: &amp;, &lt;, &gt; and the no-break space are escaped, as
     * HtmlElement escapes attribute values.
     */
    @Override
    public final void writeXml(StringBuilder sb, XmlNamespaceScope scope) {
        for (int i = 0; i < this.text.length(); i++) {
            char c = this.text.charAt(i);
            switch (c) {
                case 160:
                    sb.append("&#xa0;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
    }

    /** Text keeps no layout state of its own; it always takes part in layout. */
    @Override
    public final boolean refreshDisplayState(boolean reset, boolean deep) {
        return true;
    }
}
