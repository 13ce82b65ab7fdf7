package app.render;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

/**
 * URI text as the document readers and writers meet it: links, relationship targets, resource
 * addresses and data URIs.
 */
public final class UriUtil {
    private UriUtil() {
    }

    /** The URI, or null when the text is not one. */
    public static URI tryCreate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new URI(text);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * True for an absolute URI. A one-letter scheme is a drive letter ("C:\file"), not a URI.
     */
    public static boolean isUri(String text) {
        URI uri = tryCreate(text);
        return uri != null && uri.getScheme() != null && uri.getScheme().length() > 1;
    }

    /**
     * href resolved against base. An empty base, an absolute href or a base that is no URI
     * gives href as it is.
     */
    public static String resolve(String base, String href) {
        if (href == null) {
            return base;
        }
        if (base == null || base.isEmpty() || isUri(href)) {
            return href;
        }
        URI baseUri = tryCreate(base);
        URI hrefUri = tryCreate(href);
        if (baseUri == null || hrefUri == null) {
            return href;
        }
        return baseUri.resolve(hrefUri).toString();
    }

    /** The local path of a file URI; other text is returned as it is. */
    public static String toPath(String uri) {
        if (uri == null || !uri.regionMatches(true, 0, "file:", 0, 5)) {
            return uri;
        }
        URI parsed = tryCreate(uri);
        return parsed != null && parsed.getPath() != null ? parsed.getPath() : unescape(uri.substring(5));
    }

    /** Percent-encodes what may not stand in a URI (see UriUtils.normalize). */
    public static String encode(String text) {
        return UriUtils.normalize(text);
    }

    public static String normalize(String text) {
        return UriUtils.normalize(text);
    }

    /**
     * Decodes %XX escapes as UTF-8. A '%' not followed by two hex digits stays as it is.
     */
    public static String unescape(String text) {
        if (text == null || text.indexOf('%') < 0) {
            return text;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(text.length());
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length()
                    && Character.digit(text.charAt(i + 1), 16) >= 0 && Character.digit(text.charAt(i + 2), 16) >= 0) {
                bytes.write(Character.digit(text.charAt(i + 1), 16) << 4 | Character.digit(text.charAt(i + 2), 16));
                i += 3;
                continue;
            }
            if (bytes.size() > 0) {
                sb.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                bytes.reset();
            }
            sb.append(c);
            i++;
        }
        if (bytes.size() > 0) {
            sb.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
