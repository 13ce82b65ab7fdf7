/*
 * Plain holder for a font's name, alternate and generic names, and flags.
 */
package app.document;

public class FontInfo
{
    public String fontName;
    public String altName;
    public String genericName;
    public int flags;
}
