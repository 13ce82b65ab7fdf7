/*
 * Holds one font source: its name, location, format and an embedded flag, passing kind 2 to the
 * base.
 */
package app.document;

public final class FontSourceEntry extends SourceEntryBase
{
    public String fontName;
    public String location;
    public String format;
    public boolean embedded;

    public FontSourceEntry(String fontName, String location, String format, boolean embedded)
    {
        super(2);
        this.fontName = fontName;
        this.location = location;
        this.format = format;
        this.embedded = embedded;
    }
}
