package app.document;

import app.render.Element2;
import app.render.FontEntry;
import app.render.FontSource;
import java.util.HashMap;

/**
 * One of the font pools a HelperBundle holds for CacheManager: the fonts already loaded, by family
 * and style (1 bold, 2 italic), each loaded once through the font source the lookup hands in.
 * Every pool is made with the lock object its CacheManager synchronizes its lookups on.
 */
public abstract class FontPool {
    public Object lock;
    public final HashMap<String, Element2> fonts = new HashMap<>();

    protected FontPool(Object lock) {
        this.lock = lock;
    }

    /**
     * The font of the family in the style: the pooled one, else the one the source loads (then
     * kept); null when the source has none. The size does not pick the font: a loaded font
     * measures at any size.
     */
    public final Element2 resolve(String family, int style, FontSize size, FontSource source) {
        String name = family == null ? "" : family;
        String key = name + '\0' + (style & 3);
        synchronized (lock) {
            Element2 font = fonts.get(key);
            if (font == null && source != null) {
                FontEntry entry = source.load(name, style & 3);
                if (entry != null && entry.font != null) {
                    font = entry.font;
                    fonts.put(key, font);
                }
            }
            return font;
        }
    }
}
