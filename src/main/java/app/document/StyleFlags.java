package app.document;

/**
 * Boolean character style flags, layered on a locale tree node.
 */
public interface StyleFlags extends LocaleTree {

    boolean isBold();

    boolean isItalic();

    boolean isUnderline();

    boolean isStrike();

    boolean isHidden();

    boolean isSmallCaps();

    /** The value of the named attribute, or null when the element does not carry it. */
    default String getAttribute(String name) {
        return lookupName(name, null);
    }

    /** The value of the named attribute, or defaultValue when the element does not carry it. */
    default String getAttribute(String name, String defaultValue) {
        return lookupName(name, defaultValue);
    }

    /** The value of the named attribute as written, or null when the element does not carry it. */
    default String getRawAttribute(String name) {
        return getValue(name);
    }
}
