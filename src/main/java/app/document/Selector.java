package app.document;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * A CSS selector of a style sheet rule. Attribute selectors use isCaseInsensitiveAttribute to
 * decide how values compare: HTML gives these attributes values that compare without case.
 */
public abstract class Selector {
    private static final HashSet<String> CASE_INSENSITIVE_ATTRIBUTES = new HashSet<>(Arrays.asList(
            "accept", "accept-charset", "align", "alink", "axis", "bgcolor", "charset", "checked",
            "clear", "codetype", "color", "compact", "declare", "defer", "dir", "direction",
            "disabled", "enctype", "face", "frame", "hreflang", "http-equiv", "lang", "language",
            "link", "media", "method", "multiple", "nohref", "noresize", "noshade", "nowrap",
            "readonly", "rel", "rev", "rules", "scope", "scrolling", "selected", "shape", "target",
            "text", "type", "valign", "valuetype", "vlink"));

    public static boolean isCaseInsensitiveAttribute(String attributeName) {
        return attributeName != null
                && CASE_INSENSITIVE_ATTRIBUTES.contains(attributeName.toLowerCase(Locale.ROOT));
    }
}
