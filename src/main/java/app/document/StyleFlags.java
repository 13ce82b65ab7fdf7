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

    /** The attribute as written on the element, or null when it has none. */
    default String getRawAttribute(String name) {
        return getValue(name);
    }
}
