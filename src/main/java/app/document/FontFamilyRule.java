/*
 * Publishes one font-family property to the given event bus, valued with a list built from
 * CssKeyword.fontFamilyValue.
 */
package app.document;

public final class FontFamilyRule extends DisplayBase
{
    @Override
    public final void applyStyles(final StyleFlags styles, final EventBus eventHandler)
    {
        final String name = "font-family";

        final CssValueList value = new CssValueList(CssKeyword.fontFamilyValue);

        final NamedStream property = new NamedStream(name, value);

        eventHandler.publish(property);
    }
}
