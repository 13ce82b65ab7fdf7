package app.render;

import java.net.URI;
import java.util.Locale;

/**
 * Link and resource addresses as the HTML reader and the writers meet them: URLs with a scheme,
 * drive and network paths, and addresses relative to a base (a page's URL or file path).
 */
public final class UrlUtil {
    private UrlUtil() {
    }

    /**
     * True when the text starts with a scheme of two or more characters and a colon ("http:",
     * "mailto:"); a one-letter scheme is a drive ("C:").
     */
    public static boolean hasScheme(String url) {
        if (url == null) {
            return false;
        }
        String text = url.trim();
        int colon = text.indexOf(':');
        if (colon < 2 || !Character.isLetter(text.charAt(0))) {
            return false;
        }
        for (int i = 1; i < colon; i++) {
            char c = text.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '+' && c != '-' && c != '.') {
                return false;
            }
        }
        return true;
    }

    /** True for an address that stands alone: a URL with a scheme, a drive, network or rooted path. */
    public static boolean isAbsolute(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return hasScheme(path) || LinkUtil.isLocalPath(path) || LinkUtil.isNetworkPath(path)
                || path.charAt(0) == '/' || path.charAt(0) == '\\';
    }

    /** True for a file on this machine or a share: a file: URL, a drive path or a network path. */
    public static boolean isLocalPath(String url) {
        if (url == null) {
            return false;
        }
        String text = url.trim();
        return text.regionMatches(true, 0, "file:", 0, 5) || LinkUtil.isLocalPath(text) || LinkUtil.isNetworkPath(text);
    }

    /** True for a target inside the package: an address with no scheme, drive or share. */
    public static boolean isLocal(String target) {
        return target != null && !hasScheme(target) && !LinkUtil.isLocalPath(target) && !LinkUtil.isNetworkPath(target);
    }

    /** The file path of a local address: a file: URL gives its decoded path ("file:///C:/a.doc" gives "C:/a.doc"). */
    public static String toLocalPath(String url) {
        if (url == null) {
            return null;
        }
        String text = url.trim();
        if (!text.regionMatches(true, 0, "file:", 0, 5)) {
            return text;
        }
        String path = UriUtil.toPath(text);
        if (path.length() >= 3 && path.charAt(0) == '/' && Character.isLetter(path.charAt(1)) && path.charAt(2) == ':') {
            path = path.substring(1);
        }
        return path;
    }

    /**
     * url resolved against base. An absolute url, or an empty base, gives url as it is; a base with
     * a scheme is resolved as a URI; a file path base gives its folder followed by url.
     */
    public static String combine(String base, String url) {
        if (url == null) {
            return base;
        }
        if (base == null || base.trim().isEmpty() || isAbsolute(url) && !url.startsWith("/")) {
            return url;
        }
        if (hasScheme(base)) {
            URI baseUri = UriUtil.tryCreate(base.trim());
            URI urlUri = UriUtil.tryCreate(url);
            if (baseUri != null && urlUri != null && !baseUri.isOpaque()) {
                return baseUri.resolve(urlUri).toString();
            }
            return url;
        }
        if (url.startsWith("/") || url.startsWith("\\")) {
            return url;
        }
        int slash = Math.max(base.lastIndexOf('/'), base.lastIndexOf('\\'));
        if (slash < 0) {
            return url;
        }
        char separator = base.charAt(slash);
        return base.substring(0, slash + 1) + (separator == '\\' ? url.replace('/', '\\') : url);
    }

    /** The same as {@link #combine}. */
    public static String resolve(String base, String url) {
        return combine(base, url);
    }

    /** The base after a &lt;base href&gt;: the href resolved against the old base; an empty href keeps it. */
    public static String combineBase(String base, String href) {
        if (href == null || href.trim().isEmpty()) {
            return base;
        }
        return combine(base, href.trim());
    }

    /**
     * A form for comparing addresses: a URL with a scheme gets its scheme and host in lower case and
     * its path's "." and ".." steps removed; other text is trimmed.
     */
    public static String canonicalize(String url) {
        if (url == null) {
            return null;
        }
        String text = url.trim();
        if (!hasScheme(text)) {
            return text;
        }
        URI uri = UriUtil.tryCreate(text);
        if (uri == null) {
            return text;
        }
        uri = uri.normalize();
        String scheme = uri.getScheme().toLowerCase(Locale.ROOT);
        if (uri.isOpaque()) {
            return scheme + ":" + uri.getRawSchemeSpecificPart() + (uri.getRawFragment() != null ? "#" + uri.getRawFragment() : "");
        }
        StringBuilder sb = new StringBuilder(scheme).append(':');
        if (uri.getRawAuthority() != null) {
            sb.append("//");
            if (uri.getRawUserInfo() != null) {
                sb.append(uri.getRawUserInfo()).append('@');
            }
            if (uri.getHost() != null) {
                sb.append(uri.getHost().toLowerCase(Locale.ROOT));
                if (uri.getPort() >= 0) {
                    sb.append(':').append(uri.getPort());
                }
            } else {
                sb.append(uri.getRawAuthority());
            }
        }
        if (uri.getRawPath() != null) {
            sb.append(uri.getRawPath());
        }
        if (uri.getRawQuery() != null) {
            sb.append('?').append(uri.getRawQuery());
        }
        if (uri.getRawFragment() != null) {
            sb.append('#').append(uri.getRawFragment());
        }
        return sb.toString();
    }

    /** Decodes %XX escapes (UTF-8). */
    public static String unescape(String url) {
        return UriUtil.unescape(url);
    }

    /** Percent-encodes what may not stand in a URI. */
    public static String encode(String url) {
        return UriUtil.encode(url);
    }
}
