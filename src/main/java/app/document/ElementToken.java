package app.document;

/**
 * Token holding an element tag; toString writes it back as markup, "<name>" for a start tag and
 * "</name>" for an end tag.
 */
public final class ElementToken extends Token
{
    public String name;
    public boolean isEnd;

    public ElementToken(String name, boolean isEnd)
    {
        this.name = name;
        this.isEnd = isEnd;
    }

    @Override
    public final String toString()
    {
        return (isEnd ? "</" : "<") + name + ">";
    }
}
