package app.document;

/** Rules on styles that the content copier follows. */
final class StyleRules {

    private StyleRules() {
    }

    /** True when the style is locked (the w:locked flag the style reader sets). */
    static boolean isLocked(ComputedStyle2 style) {
        return style.locked;
    }
}
