package office.core.model;

/** Parses the hexadecimal codes of key bindings, such as "0041" or "1c"; null or empty is 0. */
public final class Symbols {
    private Symbols() {
    }

    public static int parse(String text) {
        if (text == null) {
            return 0;
        }
        String s = text.trim();
        if (s.isEmpty()) {
            return 0;
        }
        return (int) Long.parseLong(s, 16);
    }
}
