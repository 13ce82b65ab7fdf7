package app.document;

/**
 * Token holding a markup comment; toString writes it back as a comment, "<!--text-->".
 */
public final class CommentToken extends Token
{
    public String text;

    public CommentToken(String text)
    {
        this.text = text;
    }

    @Override
    public final String toString()
    {
        return "<!--" + text + "-->";
    }
}
