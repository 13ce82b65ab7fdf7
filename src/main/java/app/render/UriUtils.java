package app.render;

import java.nio.charset.StandardCharsets;

/** URI text as PDF link actions need it. */
public final class UriUtils {
    private UriUtils() {
    }

    /**
     * Trims the URI and percent-encodes spaces, controls and characters outside ASCII (as UTF-8),
     * leaving reserved characters and existing escapes as they are.
     */
    public static String normalize(String uri) {
        String s = uri.trim();
        StringBuilder sb = new StringBuilder(s.length());
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (byte b : bytes) {
            int c = b & 0xFF;
            if (c <= 0x20 || c >= 0x7F || c == '"' || c == '<' || c == '>' || c == '\\' || c == '^' || c == '`'
                    || c == '{' || c == '|' || c == '}') {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xF, 16)));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    /** The help-file protocols a compiled help link may start with. */
    private static final String[] HELP_PROTOCOLS = {"mk:@msitstore:", "ms-help:", "ms-its:", "ms-xhelp:", "its:"};

    /** The help protocol prefix the link starts with (as written, any case), or null. */
    public static String findProtocol(String link) {
        for (String protocol : HELP_PROTOCOLS) {
            if (link.regionMatches(true, 0, protocol, 0, protocol.length())) {
                return link.substring(0, protocol.length());
            }
        }
        return null;
    }
}
