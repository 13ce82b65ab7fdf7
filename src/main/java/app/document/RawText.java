package app.document;

/**
 * A piece of text in the HTML tree an exporter builds. Escaped text has its markup characters
 * written as references; unescaped text (markup or character references the writer made itself)
 * is written as it stands.
 */
public final class RawText extends DomNode {
    public String text;
    public boolean escaped;

    public RawText(String text, boolean escaped) {
        this.text = text;
        this.escaped = escaped;
    }

    /** Text is never laid out as a block. */
    @Override
    public final boolean isBlockContent() {
        return false;
    }

    /** White space alone puts nothing on a line. */
    @Override
    public final boolean hasInlineContent() {
        for (int i = 0; i < this.text.length(); i++) {
            char c = this.text.charAt(i);
            if (c != ' ' && c != '\t' && c != '\n' && c != '\f' && c != '\r') {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void writeXml(StringBuilder sb, XmlNamespaceScope scope) {
        if (!this.escaped) {
            sb.append(this.text);
            return;
        }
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
