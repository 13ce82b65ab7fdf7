package app.document;

import java.util.HashMap;
import java.util.Map;

/**
 * The w:type values of footnotes and endnotes in a footnotes or endnotes part, by the number
 * the document keeps its note separators under. As in DocumentConstants' tables, "normal" is -1
 * (an ordinary note), footnote separators are 0 to 2 and endnote separators 3 to 5.
 */
public final class SeparatorTypes {
    public static final SeparatorTypes footnoteTypes = new SeparatorTypes(0);
    public static final SeparatorTypes endnoteTypes = new SeparatorTypes(3);

    private final HashMap<String, Integer> values = new HashMap<>();

    private SeparatorTypes(int first) {
        values.put("normal", -1);
        values.put("separator", first);
        values.put("continuationSeparator", first + 1);
        values.put("continuationNotice", first + 2);
    }

    /**
     * The type name of a number from either table, as the values do not overlap: 0 and 3 give
     * "separator", -1 "normal"; null for any other number.
     */
    public static String typeName(int value) {
        String name = footnoteTypes.nameOf(value, null);
        return name != null ? name : endnoteTypes.nameOf(value, null);
    }

    /** The type name of the number, or fallback for a number of no type. */
    public String nameOf(int value, String fallback) {
        for (Map.Entry<String, Integer> entry : values.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return fallback;
    }

    /** The number of the type name, or fallback for an unknown or null name. */
    public int get(String name, int fallback) {
        Integer value = name == null ? null : values.get(name);
        return value == null ? fallback : value;
    }
}
