package app.document.common;

import app.render.UrlUtil;

/**
 * Addresses of linked files as a reader meets them (a subdocument's relationship target): the
 * address in comparable form, and the file path it stands for.
 */
public final class ValueUtil {
    private ValueUtil() {
    }

    /** The address in the form used for comparing: scheme and host in lower case, "." and ".." steps removed. */
    public static String normalizeId(String id) {
        return UrlUtil.canonicalize(id);
    }

    /** href resolved against base (none when null), as a file path when it is a file: address. */
    public static String resolvePath(String base, String href) {
        return UrlUtil.toLocalPath(UrlUtil.combine(base, href));
    }
}
