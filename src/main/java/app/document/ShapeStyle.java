/*
 * Pairs an outline with a fill, and creates the fill only when it is first asked for.
 */
package app.document;

public final class ShapeStyle
{
    public Properties outline;

    public AbstractShape fill;

    public AbstractShape getFill()
    {
        // The first call installs a `SolidBrush`, while direct reads of `fill` can still see null.
        if (fill == null)
        {
            fill = new SolidBrush();
        }

        return fill;
    }
}
