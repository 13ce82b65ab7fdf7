package app.document;

/**
 * The indents of the paragraph an HTML list item starts (HtmlTreeBuilder.processListElement):
 * the writer it goes to, the list's base indent, the item's left margin, and whether the level
 * format's indent was reset and the item has no list style.
 */
public abstract class ListItemLayout {
    public final TextWriter writer;
    public final Length base;
    public final Length marginLeft;
    public final boolean resetIndent;
    public final boolean noListStyle;

    protected ListItemLayout(TextWriter writer, Length base, Length marginLeft, boolean resetIndent, boolean noListStyle) {
        this.writer = writer;
        this.base = base;
        this.marginLeft = marginLeft;
        this.resetIndent = resetIndent;
        this.noListStyle = noListStyle;
    }
}
