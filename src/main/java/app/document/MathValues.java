package app.document;

import java.util.HashMap;

/**
 * Value names of Office Math run properties, numbered as MathVariants numbers fonts: m:scr gives
 * the family (0 roman, 1 script, 2 fraktur, 3 double-struck, 4 sans-serif, 5 monospace) and m:sty
 * the weight (0 plain, 1 bold, 2 italic, 3 bold italic).
 */
public final class MathValues {

    public static final Table SCRIPTS =
        new Table("roman", "script", "fraktur", "double-struck", "sans-serif", "monospace");

    public static final Table STYLES = new Table("p", "b", "i", "bi");

    private MathValues() {
    }

    /** Names numbered by position from 0. */
    public static final class Table {
        private final HashMap<String, Integer> values = new HashMap<>();

        Table(String... names) {
            for (int i = 0; i < names.length; i++) {
                values.put(names[i], i);
            }
        }

        /** The value of the name, or fallback for an unknown or null name. */
        public int parse(String name, int fallback) {
            Integer value = name == null ? null : values.get(name);
            return value == null ? fallback : value;
        }
    }
}
