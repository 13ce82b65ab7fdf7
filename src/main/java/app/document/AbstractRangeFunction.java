package app.document;

/**
 * A one-character bracket that opens a range whose text is read as a whole once it is paired, as
 * the '(' of an inline link's destination is (ParenthesizedMatcher). It closes nothing itself. A
 * range that allows no nesting is opaque: it ranks above the unsigned brackets and emphasis, so
 * brackets and delimiters inside it are skipped by the pairs around it.
 */
public abstract class AbstractRangeFunction extends IntegerAxisType {
    public AbstractRangeFunction(TextSegment segment, int offset) {
        super(segment, offset);
    }

    /** Whether other ranges and delimiter pairs may lie inside this one. */
    public abstract boolean allowsNesting();

    @Override
    public final boolean isSigned() {
        return !allowsNesting();
    }

    @Override
    public final boolean canOpen() {
        return false;
    }

    /**
     * The destination and optional title between this bracket and its partner, as
     * ParenthesizedMatcher accepts them: the destination runs to the first whitespace ("<...>"
     * brackets removed), the title is the rest without its quotes or parentheses; backslash
     * escapes are removed from both.
     */
    @Override
    public ParseNode createInline() {
        String body = (partner == null) ? "" : text.substring(end + 1, partner.start).trim();
        int space = 0;
        while (space < body.length() && !MarkdownUtil.isWhitespace(body.charAt(space))) {
            space++;
        }
        String url = body.substring(0, space);
        if (url.length() >= 2 && url.charAt(0) == '<' && url.charAt(url.length() - 1) == '>') {
            url = url.substring(1, url.length() - 1);
        }
        String title = body.substring(space).trim();
        if (title.length() >= 2) {
            title = title.substring(1, title.length() - 1);
        }
        return new LinkDestination(MarkdownUtil.unescapeAll(url, MarkdownUtil.escapableChars),
                MarkdownUtil.unescapeAll(title, MarkdownUtil.escapableChars));
    }
}
