package app.document;

/**
 * One column of a table while ShapeSizeCalculator and LayoutBlock size it, in twips. range holds
 * the width the column has now and the least and most it may take (its content minimum and
 * maximum); layoutMin is the minimum a fixed-layout table keeps instead of the content minimum,
 * preferred the width the document asks for, and contentWidth the width its content takes when
 * nothing wraps. A column whose preferred width is a percentage has percentWidth set and its share
 * in percent (fiftieths of a percent: 5000 is the whole table); a fixed column keeps an absolute
 * width, widthSpec being the preferred-width spec it was given. Columns of neither kind are
 * flexible.
 */
public final class TableColumn {
    public int width;
    public WidthRange range = new WidthRange(0, 0, 0);
    public int layoutMin;
    public int preferred;
    public int contentWidth;
    public boolean percentWidth;
    public int percent;
    public boolean fixed;
    public BorderStyle2 widthSpec = BorderStyle2.NONE;

    /** The column takes width as its current width (range.current follows it). */
    public void setWidth(int width) {
        this.width = width;
        this.range.current = width;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isFixed() {
        return fixed;
    }

    /** A column whose width is neither a percentage nor fixed follows its content. */
    public boolean isFlexible() {
        return !percentWidth && !fixed;
    }

    public int getContentWidth() {
        return contentWidth;
    }
}
