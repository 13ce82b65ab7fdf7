package app.document;

import java.util.HashMap;

/**
 * Value names of style definitions in WordprocessingML (w:style/@w:type), numbered as the
 * styles keep them: 1 paragraph, 2 character, 3 table, 4 numbering.
 */
public final class StyleEnums {
    public static final StyleEnums styleTypes = new StyleEnums("paragraph", "character", "table", "numbering");

    private final HashMap<String, Integer> values = new HashMap<>();

    /** names[i] gets the value i + 1. */
    private StyleEnums(String... names) {
        for (int i = 0; i < names.length; i++) {
            values.put(names[i], i + 1);
        }
    }

    /** The value of the name, or fallback for an unknown or null name. */
    public int parse(String name, int fallback) {
        Integer value = name == null ? null : values.get(name);
        return value == null ? fallback : value;
    }
}
