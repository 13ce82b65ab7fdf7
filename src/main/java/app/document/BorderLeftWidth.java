/*
 * Declares the style property named -aw-border-left-width on the named-style base.
 */
package app.document;

public final class BorderLeftWidth extends NamedStyleBase
{
    public BorderLeftWidth()
    {
        super("-aw-border-left-width");
    }
}
