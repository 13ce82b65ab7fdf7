package app.document;

/**
 * The destination and optional title of an inline Markdown link, "[text](url "title")", kept as
 * the first child of the link node (type 8) once ParenthesizedMatcher has accepted the text between
 * the parentheses. DocxRenderer turns it into the Word hyperlink's address and tooltip; the link
 * text is in the link's other children. (The first-commit HyperlinkNode is the Markdown writer's
 * frame of a hyperlink field, not a parse node.)
 */
public final class LinkDestination extends ParseNode {

    public String url;

    public String title;

    public LinkDestination(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public final String getUrl() {
        return url;
    }

    public final String getTitle() {
        return title;
    }

    /** Made from a matched link, never from a line of its own. */
    @Override
    public final boolean matchAt(String input, int pos) {
        return false;
    }

    @Override
    public final boolean accepts(ParseNode node) {
        return false;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    /** A type no DocxRenderer case handles: the link (8) reads it on entry. */
    @Override
    public final byte getType() {
        return 9;
    }
}
