package app.document;

/**
 * How a picture fills a chart element (c:pictureOptions): on which faces it is applied, whether it
 * is stretched or stacked (pictureFormat), and the unit one stacked copy stands for.
 */
public final class PictureOptions {
    public boolean applyToFront;
    public boolean applyToSides;
    public boolean applyToEnd;
    /** The picture format as ChartEnums.stackStyle numbers it: 0 stack, 1 stackScale, 2 stretch. */
    public int pictureFormat;
    /** The units per stacked picture; 0 when none is given. */
    public double stackUnit;
}
