/*
 * Border side property preset with three top-border property names.
 */
package app.document;

public final class BorderTopStyle2 extends BorderSideProperty
{
    public BorderTopStyle2()
    {
        super("-aw-border-top", "-aw-border-top-width", "-aw-border-top-style");

    }
}
