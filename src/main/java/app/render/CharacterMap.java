package app.render;

import java.util.HashMap;

/** A font's map from character codes to glyphs; codes it lacks go to the fallback glyph. */
public class CharacterMap {
    private final HashMap<Integer, ElementRef> glyphs = new HashMap<>();
    public ElementRef fallback = new ElementRef(0, 0f);

    public void put(int code, ElementRef glyph) {
        glyphs.put(code, glyph);
    }

    /** The glyph of the code, or null when the font has none. */
    public ElementRef find(int code) {
        return glyphs.get(code);
    }
}
