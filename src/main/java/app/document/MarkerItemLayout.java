package app.document;

/** The layout of an item whose marker stands apart: the marker's padding and the room it takes. */
public final class MarkerItemLayout extends ListItemLayout {
    public final Length markerPadding;
    public final Length markerSpace;

    public MarkerItemLayout(DocumentBuilder writer, Length base, Length marginLeft, Length markerPadding,
            Length markerSpace, boolean resetIndent, boolean noListStyle) {
        super(writer, base, marginLeft, resetIndent, noListStyle);
        this.markerPadding = markerPadding;
        this.markerSpace = markerSpace;
    }
}
