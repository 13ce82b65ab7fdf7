package app.document;

import java.util.LinkedHashMap;

/**
 * The value of one MIME header (RFC 2045): the text before the first ';' and the name=value
 * parameters after it (names lower case, quotes removed), as Content-Type and
 * Content-Disposition carry them.
 */
public final class HeaderValue {
    public final String text;
    public final LinkedHashMap<String, String> parameters = new LinkedHashMap<>();

    public HeaderValue(String text) {
        this.text = text;
    }

    /** Splits a header's unfolded value into its text and parameters. */
    public static HeaderValue parse(String raw) {
        int semicolon = indexOfUnquoted(raw, ';', 0);
        HeaderValue value = new HeaderValue((semicolon < 0 ? raw : raw.substring(0, semicolon)).trim());
        while (semicolon >= 0) {
            int next = indexOfUnquoted(raw, ';', semicolon + 1);
            String parameter = next < 0 ? raw.substring(semicolon + 1) : raw.substring(semicolon + 1, next);
            int equals = parameter.indexOf('=');
            if (equals > 0) {
                String name = parameter.substring(0, equals).trim().toLowerCase();
                String text = parameter.substring(equals + 1).trim();
                if (text.length() >= 2 && text.charAt(0) == '"' && text.charAt(text.length() - 1) == '"') {
                    text = text.substring(1, text.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
                }
                // The first occurrence of a parameter counts.
                value.parameters.putIfAbsent(name, text);
            }
            semicolon = next;
        }
        return value;
    }

    public String get(String name) {
        return parameters.get(name);
    }

    private static int indexOfUnquoted(String s, char c, int from) {
        boolean quoted = false;
        for (int i = from; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '\\' && quoted) {
                i++;
            } else if (ch == '"') {
                quoted = !quoted;
            } else if (ch == c && !quoted) {
                return i;
            }
        }
        return -1;
    }
}
