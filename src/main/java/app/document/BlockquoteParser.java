/*
 * Recognizes blockquote markers, meaning up to three spaces followed by one or more '>'
 * characters. A label is accepted only when its '>' count rises above the depth stored by the
 * previous call.
 */
package app.document;

import app.render.Regex;
import app.render.Result;

public final class BlockquoteParser extends Scorer
{
    public Regex quotePattern = new Regex(
        "^[ ]{0,3}>+",
        0);

    public int depth;

    @Override
    public final int kind()
    {
        return 7;
    }

    @Override
    public final int getLevel()
    {
        return 2;
    }

    @Override
    public final boolean accepts(final StyleSelector c)
    {
        if (c.isSpecial())
        {
            // A special selector resets the baseline, so a quote of any count is accepted next.
            depth = -1;
        }
        final Result match = quotePattern.match(c.label);
        if (match.success)
        {
            int currentLevel = depth;
            // The depth is overwritten before the comparison, so a rejected label still becomes
            // the new baseline: from depth 2, a label ">" sets depth 1 and returns false.
            depth = countQuotes(match.getValue());
            if (depth <= currentLevel)
            {
                return false;
            }
            priority++;
            return true;
        }
        return false;
    }

    /**
     * Counts the consecutive '>' characters starting at the first one.
     */
    public static int countQuotes(String str)
    {
        int c = 0;
        int i = str.indexOf('>');
        // With no '>' the count is -1. Otherwise the run is counted from the first '>': "  >>x"
        // gives 2.
        if (i == -1)
        {
            return -1;
        }
        while (i + c < str.length())
        {
            if (str.charAt(i + c) == '>')
            {
                c++;
            }
            else
            {
                break;
            }
        }
        return c;
    }
}
