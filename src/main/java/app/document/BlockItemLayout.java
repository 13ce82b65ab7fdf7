package app.document;

/** The layout of an item whose text follows its marker: the side padding and where the text starts. */
public final class BlockItemLayout extends ListItemLayout {
    public final Length sidePadding;
    public final Length textStart;

    public BlockItemLayout(DocumentBuilder writer, Length base, Length marginLeft, Length sidePadding,
            Length textStart, boolean resetIndent, boolean noListStyle) {
        super(writer, base, marginLeft, resetIndent, noListStyle);
        this.sidePadding = sidePadding;
        this.textStart = textStart;
    }
}
