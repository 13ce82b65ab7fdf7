package app.document;

import java.util.ArrayList;

/**
 * The document's font table: the font faces its readers declare, in the order they were added,
 * and whether a save embeds fonts (all, system fonts too, only the characters used).
 * A name may occur more than once; a lookup returns the first face of that name.
 */
public class FontInfoCollection {
    public final ArrayList<FontFace> fonts = new ArrayList<>();
    public boolean embedFonts;
    public boolean embedSystemFonts;
    public boolean saveSubsetFonts;

    public void add(FontFace fontFace) {
        fonts.add(fontFace);
    }

    /** The first face named so, ignoring case, or null. */
    public FontFace find(String name) {
        if (name == null) {
            return null;
        }
        for (FontFace fontFace : fonts) {
            if (name.equalsIgnoreCase(fontFace.name)) {
                return fontFace;
            }
        }
        return null;
    }
}
