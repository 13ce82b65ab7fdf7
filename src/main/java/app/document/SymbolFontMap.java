package app.document;

import app.render.MathUtil;
import java.util.HashMap;

/**
 * A list of font symbol wingding equivalency to actual representation (utf).
 */
public final class SymbolFontMap {
    /**
     * Maps wingding caps to Unicode chars.
     */
    public static HashMap<String, HashMap<Integer, Integer>> symbolMaps;

    static {
        // Keyed by font name, then by the code point in that font. Each value is the Unicode code
        // point to use instead.
        HashMap<Integer, Integer> map1 = new HashMap<>();
        MathUtil.put(map1, 61607, 9642);
        MathUtil.put(map1, 61558, 10070);
        MathUtil.put(map1, 61656, 10146);
        MathUtil.put(map1, 61692, 10003);

        HashMap<Integer, Integer> map2 = new HashMap<>();
        MathUtil.put(map2, 61623, 8226);

        symbolMaps = new HashMap<>();
        MathUtil.put(symbolMaps, "Wingdings", map1);
        MathUtil.put(symbolMaps, "Symbol", map2);
    }
}
