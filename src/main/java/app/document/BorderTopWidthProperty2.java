/*
 * Named style property whose name is fixed as "-aw-border-top-width".
 */
package app.document;

public final class BorderTopWidthProperty2 extends NamedStyleBase
{
    public BorderTopWidthProperty2() {
        super("-aw-border-top-width");
    }
}
