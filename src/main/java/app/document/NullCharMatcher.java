/*
 * A matcher with no characters: count is 0, hasNext is false and current returns char 0. matchChar
 * and matchRange never match, but both set matched to true.
 */
package app.document;

public final class NullCharMatcher extends app.render.CharsetMatch
{

    public NullCharMatcher()
    {
    }

    @Override
    public final int count()
    {
        return 0;
    }

    @Override
    public final boolean hasNext()
    {
        return false;
    }

    @Override
    public final boolean matchRange(char ch1, char ch2)
    {
        matched = true;
        return false;
    }

    @Override
    public final boolean matchChar(char ch)
    {
        matched = true;
        return false;
    }
    
    @Override
    public final char current() {
        return 0;
    }

    public boolean matched;
}
