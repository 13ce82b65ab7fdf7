package app.document;

/**
 * Writes a value as one argument of a field code. Backslashes and quotes are escaped with a
 * backslash, and the value is put in quotes when it is empty or holds a space or a quote.
 */
public final class FieldQuoting {
    private FieldQuoting() {
    }

    public static String quote(String value) {
        if (value == null || value.isEmpty()) {
            return "\"\"";
        }
        StringBuilder escaped = new StringBuilder(value.length() + 2);
        boolean needsQuotes = false;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '"') {
                escaped.append('\\');
            }
            if (c == '"' || Character.isWhitespace(c)) {
                needsQuotes = true;
            }
            escaped.append(c);
        }
        return needsQuotes ? "\"" + escaped + "\"" : escaped.toString();
    }
}
