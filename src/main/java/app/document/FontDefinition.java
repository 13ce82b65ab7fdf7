/*
 * Pairs a font's index and name with a FontDescriptor built from the same index and the given
 * charset, family, panose and style flags.
 */
package app.document;

import app.render.FontDescriptor;

public final class FontDefinition {
    public int fontIndex;
    public String name;
    public FontDescriptor font;

    public FontDefinition(int index, String fontName, int charset, String fontFamily, String panose, boolean bold, boolean italic, boolean strikeout, boolean underlined) {
        this.fontIndex = index;
        this.name = fontName;
        this.font = new FontDescriptor(index, charset, fontFamily, panose, bold, italic, strikeout, underlined);
    }
}
