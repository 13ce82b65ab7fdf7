/*
 * Writes CSS for content that should not display. display none is always added to the bus,
 * visibility hidden is added when a hidden attribute is present, and a width that parses as a CSS
 * keyword is carried over.
 */
package app.document;

import app.util.CommonUtils;

public final class HiddenDisplayHandler extends DisplayBase
{
    @Override
    public final boolean ignoresInline() 
    {
    	return false;
    }

    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus)
    {
        bus.add(new NamedStream(
            "display", CssKeyword.NONE, (byte) 0));
        
        if ((flags.getAttribute("hidden") != null))
        {
            bus.add(new NamedStream(
                "visibility", CssKeyword.HIDDEN, (byte) 0));
        }

        CssKeyword width
            = CssKeyword.parse(flags.getAttribute("width"));
        
        if (width != null)
        {
            CommonUtils.addProperty("width",
                width, (byte) 0, bus);
        }
    }
}
