/*
 * Binds the border-right-color name to the shared color-property handling.
 */
package app.document;

public final class BorderRightColor extends ColorProperty
{
    public BorderRightColor()
    {
        super("border-right-color");
    }
}
