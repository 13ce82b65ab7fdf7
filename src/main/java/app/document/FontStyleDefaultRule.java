/*
 * Adds a font-style declaration with the default keyword to the bus; flags are not read.
 */
package app.document;

public final class FontStyleDefaultRule extends DisplayBase
{
    public FontStyleDefaultRule()
    {
    }

    @Override
    public final void applyDefaults(StyleFlags flags, EventBus bus)
    {
        bus.add(new NamedStream("font-style", CssKeyword.DEFAULT_VALUE, (byte) 0));
    }
}
