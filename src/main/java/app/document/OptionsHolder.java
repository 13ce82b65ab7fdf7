/*
 * Links a host node with a BoundsCalculator that getOptions creates on first call with both flags
 * false and then reuses; getHostTarget reads the host's parser options.
 */
package app.document;

import app.render.BoundsCalculator;
import app.render.ParserOptions;

public final class OptionsHolder
{
    public BaseNode2 host;

    public final ParserOptions getHostTarget()
    {
        return host.getParserOptions();
    }

    public final BoundsCalculator getOptions()
    {
        if(options == null)
        {
            options = new BoundsCalculator(false, false);
        }

        return options;
    }

    public BoundsCalculator options;

    public OptionsHolder(BaseNode2 hostRef)
    {
        host = hostRef;
    }
}
