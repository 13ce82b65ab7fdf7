/*
 * Applying adds one font-family stream holding the sans-serif identifier to the event bus;
 * clearing adds nothing and ignores its arguments.
 */
package app.document;

/**
 * Applies the sans-serif font family.
 */
public final class SansSerifStyle extends DisplayBase
{
    // Literal constants
    private static final String SANS_SERIF = "sans-serif";


    @Override
    public final void applyStyle(StyleFlags flags, EventBus streams)
    {
        streams.add(new NamedStream("font-family", new CssValueList(new CssIdentifier(SANS_SERIF))));
    }


    @Override
    public final void clearStyle(StyleFlags flags, EventBus streams)
    {
    }
}
