package app.document;

/** A comment in the HTML document tree, kept when the parser is asked to keep comments (treeBuilder). */
public final class HtmlComment extends DomNode {
    public String text;

    public HtmlComment(String text) {
        this.text = text;
    }

    @Override
    public final boolean isBlockContent() {
        return false;
    }

    @Override
    public final boolean hasInlineContent() {
        return false;
    }

    @Override
    public final void writeXml(StringBuilder sb, XmlNamespaceScope scope) {
        // "--" may not stand inside an XML comment.
        sb.append("<!--").append(this.text.replace("--", "- -")).append("-->");
    }

    /** A comment takes no part in layout. */
    @Override
    public final boolean refreshDisplayState(boolean reset, boolean deep) {
        return false;
    }
}
