package app.document;

/**
 * The indents of the paragraph an HTML list item starts (HtmlTreeBuilder.processListElement):
 * the document builder it is written with, the list's base indent, the item's left margin, and
 * whether the level format's indent was reset and the item has no list style.
 */
public abstract class ListItemLayout {
    public final DocumentBuilder writer;
    public final Length base;
    public final Length marginLeft;
    public final boolean resetIndent;
    public final boolean noListStyle;

    protected ListItemLayout(DocumentBuilder writer, Length base, Length marginLeft, boolean resetIndent, boolean noListStyle) {
        this.writer = writer;
        this.base = base;
        this.marginLeft = marginLeft;
        this.resetIndent = resetIndent;
        this.noListStyle = noListStyle;
    }
}
