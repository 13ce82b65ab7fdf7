package app.document;

import java.util.HashMap;

/**
 * The codes of the font-face attributes of an ODF font declaration. Generic families use the
 * codes of {@link DocumentConstants#fontFamilies} (0 auto, 1 roman, 2 swiss, 3 modern, 4 script,
 * 5 decorative; "system" counts as auto); pitches are 0 default, 1 fixed and 2 variable.
 */
public final class FontTables {
    public static final Codes genericFamilies = new Codes();
    public static final Codes pitches = new Codes();

    static {
        genericFamilies.put("system", 0);
        genericFamilies.put("roman", 1);
        genericFamilies.put("swiss", 2);
        genericFamilies.put("modern", 3);
        genericFamilies.put("script", 4);
        genericFamilies.put("decorative", 5);
        pitches.put("fixed", 1);
        pitches.put("variable", 2);
    }

    private FontTables() {
    }

    /**
     * Codes by attribute value, compared without regard to case, and the value written for each
     * code (the first put under it).
     */
    public static final class Codes {
        public final HashMap<String, Integer> codes = new HashMap<String, Integer>();
        public final HashMap<Integer, String> names = new HashMap<Integer, String>();

        public final void put(String name, int code) {
            this.codes.put(name.toLowerCase(), code);
            this.names.putIfAbsent(code, name);
        }

        public final String nameOf(int code, String defaultName) {
            String name = this.names.get(code);
            return name == null ? defaultName : name;
        }

        public final int get(String name, int defaultCode) {
            Integer code = name == null ? null : this.codes.get(name.trim().toLowerCase());
            return code == null ? defaultCode : code;
        }
    }
}
