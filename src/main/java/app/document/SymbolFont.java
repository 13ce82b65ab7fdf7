/*
 * Pairs a font name with a character code. The two shared constants are public and not final, so
 * code that needs to change one should call copy first; the clone has its own fields because they
 * are just a String and an int.
 */
package app.document;

public final class SymbolFont implements Cloneable
{
    public static SymbolFont CHECKED_BOX = new SymbolFont("MS Gothic", 9746);
    public static SymbolFont UNCHECKED_BOX = new SymbolFont("MS Gothic", 9744);
    public String fontName;
    public int charCode;

    public final SymbolFont copy()
    {
        Object v;
        try
        {
            v = clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
        return (SymbolFont) v;
    }

    public SymbolFont(String fontName, int charCode)
    {
        this.fontName = fontName;
        this.charCode = charCode;
    }
}
