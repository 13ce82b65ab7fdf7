package app.document;

/**
 * Theme fonts of styles taken from an attached template (OoxmlSaveVisitor): when the template's
 * theme fonts differ from the document's, a style's theme font references would name the
 * document's fonts, so they are replaced by the names the template's theme gives them.
 */
public final class FontSubstitution {
    private FontSubstitution() {
    }

    /** True when both themes give the same heading and body fonts for every script (or both are absent). */
    public static boolean sameFonts(ThemePart first, ThemePart second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        return first.majorFonts.equals(second.majorFonts) && first.minorFonts.equals(second.minorFonts);
    }

    /**
     * Replaces each theme font reference of runFormat's font slots with the font the theme names for
     * it; a reference the theme gives no font for is left as it is.
     */
    public static void applyFonts(ThemePart theme, DocProperties runFormat) {
        if (runFormat == null) {
            return;
        }
        for (int key : DocProperties.fontKeys) {
            Object value = runFormat.getProperty(key);
            if (!(value instanceof FontName)) {
                continue;
            }
            FontName font = (FontName) value;
            if (!font.isThemeFont()) {
                continue;
            }
            String name = FontName.resolveName(font, theme);
            if (name != null && !name.isEmpty()) {
                runFormat.setProperty(key, FontName.of(name));
            }
        }
    }
}
