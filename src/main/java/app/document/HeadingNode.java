package app.document;

/**
 * A Markdown heading block: type 15 (ATX, "# Title", HeadingNodeImpl) or type 16 (setext,
 * SetextUnderlineToken: text underlined with "===" or "---"). Its inline content is parsed into
 * its children.
 */
public abstract class HeadingNode extends NodeList2 {

    /** Heading level, 1 to 6; DocxRenderer names the style after it ("Heading 2"). */
    public int level;

    /** A heading ends with its line (or underline): no block is added to it. */
    @Override
    public boolean accepts(ParseNode node) {
        return false;
    }

    @Override
    public int getSize() {
        return 1;
    }
}
