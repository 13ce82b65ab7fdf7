package app.document;

/**
 * The formatting of one run of text as a Word binary FKP stores it: the property modifiers
 * (sprms, a grpprl) that change the style's properties for the run's character positions.
 */
public final class FormattingEntry
{
    /** The grpprl: the sprms one after another, as stored. */
    public final byte[] properties;

    public FormattingEntry(byte[] properties)
    {
        this.properties = properties;
    }
}
