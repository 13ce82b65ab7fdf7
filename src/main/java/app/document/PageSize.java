package app.document;

/**
 * The value of the CSS page "size" property: an explicit width and height, "auto", or a paper
 * name (paperSize, -1 for none) with an orientation (0 portrait, 1 landscape, 2 auto; -1 when not
 * given).
 */
public final class PageSize extends CssValue
{
    /** The size of an "auto" page: US Letter, 8.5 by 11 inches. */
    public static final Length defaultWidth = new Length(8.5, 1);
    public static final Length defaultHeight = new Length(11.0, 1);

    public Length width;
    public Length height;
    public boolean isAuto;
    public int paperSize = -1;
    public int orientation = -1;

    public PageSize()
    {
    }

    /** A page of this width and height in points. */
    public PageSize(double width, double height)
    {
        this.width = new Length(width, 4);
        this.height = new Length(height, 4);
    }

    @Override
    public final CssValue copy()
    {
        PageSize copy = new PageSize();
        copy.width = width;
        copy.height = height;
        copy.isAuto = isAuto;
        copy.paperSize = paperSize;
        copy.orientation = orientation;
        return copy;
    }
}
