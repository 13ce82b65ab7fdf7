package app.document;

public final class StyleRecord extends ItemHolder2 implements Cloneable
{
    public String styleName;

    public String linkedStyleName;

    public String nextStyleName;

    /**
     * Creates a copy of this style with its own snapshot of the items.
     */
    public final StyleRecord copy()
    {
        StyleRecord s = null;
        try
        {
            s = (StyleRecord) clone();
        } catch (CloneNotSupportedException cloneNotSupportedException)
        {
            throw new IllegalStateException(cloneNotSupportedException);
        }
        // clone() is shallow; the name fields are immutable strings and can stay shared.
        s.items = s.snapshot();
        return s;
    }

}
