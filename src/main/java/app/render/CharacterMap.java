package app.render;

import java.util.HashMap;
import java.util.Map;

/** A font's map from character codes to glyphs; codes it lacks go to the fallback glyph. */
public class CharacterMap {
    private final HashMap<Integer, ElementRef> glyphs = new HashMap<>();
    public ElementRef fallback = new ElementRef(0, 0f);

    public void put(int code, ElementRef glyph) {
        glyphs.put(code, glyph);
    }

    /** The first character mapped to the glyph, or 0 when none is. */
    public int codeOf(int glyphIndex) {
        int found = 0;
        for (Map.Entry<Integer, ElementRef> entry : glyphs.entrySet()) {
            if (entry.getValue().index == glyphIndex && (found == 0 || entry.getKey() < found)) {
                found = entry.getKey();
            }
        }
        return found;
    }

    /** The glyph of the code, or null when the font has none. */
    public ElementRef find(int code) {
        return glyphs.get(code);
    }
}
