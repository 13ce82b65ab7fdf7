package app.render;

import java.util.Locale;
import java.util.Map;

/**
 * Supplies encodings by code page, and aliases that name code pages.
 */
public abstract class CharsetProviderBase {
    public abstract Map<Integer, CharsetInfo> getCharsets();

    public abstract Map<String, Integer> getAliases();

    /** The encoding of a code page, or null when this provider has none. */
    public CharsetInfo forCodePage(int codePage) {
        return getCharsets().get(codePage);
    }

    /** The encoding an alias names (case is ignored), or null. */
    public CharsetInfo forName(String name) {
        for (Map.Entry<String, Integer> e : getAliases().entrySet()) {
            if (e.getKey().toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT))) {
                return forCodePage(e.getValue());
            }
        }
        for (CharsetInfo info : getCharsets().values()) {
            if (info.output.webName.equalsIgnoreCase(name)) {
                return info;
            }
        }
        return null;
    }
}
