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
        return !new ElementNode3(this.text).isBlank();
    }

    /** Escaped text is written as the HTML tree's text nodes (ElementNode3) write theirs. */
    @Override
    public final void writeXml(StringBuilder sb, XmlNamespaceScope scope) {
        if (this.escaped) {
            new ElementNode3(this.text).writeXml(sb, scope);
        } else {
            sb.append(this.text);
        }
    }

    /** Text keeps no layout state of its own; it always takes part in layout. */
    @Override
    public final boolean refreshDisplayState(boolean reset, boolean deep) {
        return true;
    }
}
