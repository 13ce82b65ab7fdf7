/*
 * Describes a pixel rectangle with separate horizontal and vertical resolutions and converts its
 * size to points (72 per inch) and other units. The factory methods differ only in how they derive
 * width, height and resolution before the constructor runs. If either resolution is 0, both become
 * 96 and defaultDpi records the fallback.
 */
package app.render;

/**
 * Rectangle in pixels together with its horizontal and vertical resolution.
 *
 * <p>Converts between pixels and points; a zero resolution falls back to
 * 96 DPI and sets {@link #defaultDpi}.</p>
 */
public final class PageBox
{
    public int x;
    public int y;
    public int width;
    public int height;
    public double xDpi;
    public double yDpi;
    
    public boolean defaultDpi;
    
    public PageBox(final int x, final int y, final int cx, final int cy, final double xdpi, final double ydpi)
    {
        super();
        this.x = x;
        this.y = y;
        this.width = cx;
        this.height = cy;
        this.xDpi = xdpi;
        this.yDpi = ydpi;
        // One zero resolution resets both; (0, 300) becomes (96, 96).
        if (xdpi == 0.0 || ydpi == 0.0)
        {
            this.defaultDpi = true;
            this.xDpi = 96.0;
            this.yDpi = 96.0;
        }
    }
    
    public static PageBox ofRectDpi(final int x, final int y, final int w, final int h, final double xd, final double yd)
    {
        return new PageBox(x, y, w, h, xd, yd);
    }
    
    public static PageBox ofSize(final int w, final int h, final double dpi)
    {
        return new PageBox(0, 0, w, h, dpi, dpi);
    }
    
    /**
     * Builds a box whose resolution follows from its extent in EMUs (914400 per inch).
     */
    public static PageBox ofEmus(final int xpos, final int ypos, final int endx, final int endy, final int emuwidth, final int emuheight)
    {
        final int w = endx - xpos;
        final int h = endy - ypos;
        // Resolution is pixels divided by inches, with 914400 EMUs per inch: 100 pixels over
        // 914400 EMUs gives 100 DPI. A zero EMU extent passes 0, which then triggers the 96 DPI
        // fallback.
        return new PageBox(xpos, ypos, w, h, (emuwidth != 0) ? ((double)w / (emuwidth / 914400.0)) : 0.0, (emuheight != 0) ? ((double)h / (emuheight / 914400.0)) : 0.0);
    }
    
    public static PageBox ofSizeDpi(final int w, final int h, final double xd, final double yd)
    {
        return new PageBox(0, 0, w, h, xd, yd);
    }
    
    public static PageBox ofBounds(final int x1, final int y1, final int x2, final int y2, final double xd, final double yd)
    {
        return new PageBox(x1, y1, x2 - x1, y2 - y1, xd, yd);
    }
    
    public final int getRight()
    {
        // Adds height to the vertical origin: y=10 and height=20 give 30.
        return this.y + this.height;
    }
    
    public final double getHeightPoints()
    {
        final double mul = 72.0;
        // Pixels over DPI gives inches, times 72 gives points: 192 pixels at 96 DPI are 144
        // points.
        return this.height / this.yDpi * mul;
    }
    
    public final int getRightEdge()
    {
        return this.x + this.width;
    }
    
    public final long getSize()
    {
        // Width and height are packed into a single long through MathUtil.packInts.
        return MathUtil.packInts(this.width, this.height);
    }
    
    public final double getWidthPoints()
    {
        return this.width / this.xDpi * 72.0;
    }
    
    public final int getHeightPx()
    {
        return GraphicsUtils.ratioToTwips(this.height, this.yDpi);
    }
    
    public final int getWidthPx()
    {
        return GraphicsUtils.ratioToTwips(this.width, this.xDpi);
    }
    
    public final int getRoundedHeight()
    {
        // Converts the point height through GraphicsUtils.toEmu.
        return GraphicsUtils.toEmu(this.getHeightPoints());
    }
    
    public final int getRoundedWidth()
    {
        return GraphicsUtils.toEmu(this.getWidthPoints());
    }

    /** Whether the image has a width and a height, so that crops can be taken as fractions of it. */
    public final boolean isCroppable()
    {
        // False when either side is zero or negative.
        return this.width > 0 && this.height > 0;
    }
}
