/*
 * Callback contract for building pictures from shape nodes. It covers group and shape begin and
 * end, adding text, text runs, lines, rectangles and ellipses, setting properties, removing a
 * line, resetting, finishing, and access to the current picture.
 */
package app.document;

public abstract interface ShapeHandler2
{
    public abstract ComponentFactory createPicture(NodeLayout2 Width);

    public abstract void setProperty(BoxItem2 table_property);

    public abstract void onEndGroup(CellMergeNode Sp);

    public abstract void onBeginGroup(CellMergeNode Sp);

    public abstract void addText(ChainLayout tx);

    public abstract void removeLine(LeafLayout Line);

    public abstract void beginShape();

    public abstract void addTextRun(ChainLayout tx);

    public abstract void reset();

    public abstract void addEllipse(MediaItem EllipseNode);

    public abstract void addRect(ItemLayout Rect);

    public abstract void addLine(LeafLayout Line);

    public abstract void finish();

    public abstract ComponentFactory getCurrentPicture();

    public abstract void endShape();
}
