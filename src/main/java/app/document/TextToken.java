/*
 * Token wrapping a text string that toString returns unchanged, null included.
 */
package app.document;

public final class TextToken extends Token
{
    public TextToken(String text)
    {
        this.text = text;
    }

    @Override
    public final String toString()
    {
        return text;
    }

    public String text;
}
