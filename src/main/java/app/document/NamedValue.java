package app.document;

/**
 * Field value with a name.
 */
public class NamedValue extends FieldState implements NamedItem
{
    /**
     * Gets the name.
     * @return First string of the layout.
     */
    @Override
    public String getName()
    {
        return getLayout().getString(0);
    }

    /**
     * Creates the part for this value.
     * @return Created part.
     */
    @Override
    public final LoadResult createPart()
    {
        return PartFactory.create(this);
    }
}
