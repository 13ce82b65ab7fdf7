package app.document;

/**
 * A DrawingML colour taken from the theme's colour scheme (a:schemeClr); themeIndex is the
 * scheme slot, as ThemeColors numbers them. Its base colour needs the theme.
 */
public final class SchemeColor extends FormulaPart {
    public int themeIndex;

    @Override
    public final int getType() {
        return 5;
    }

    /**
     * The theme's colour for the slot, its own transforms applied; null without a theme or
     * when the theme lacks the slot.
     */
    @Override
    public final app.render.Color2 getLegendEntry(Marker4 marker) {
        if (!(marker instanceof ThemePart)) {
            return null;
        }
        FormulaPart themeColor = ((ThemePart) marker).getColor(themeIndex);
        return themeColor == null || themeColor instanceof SchemeColor ? null : themeColor.resolve(marker);
    }

    @Override
    public final FormulaPart copy() {
        SchemeColor copy = new SchemeColor();
        copy.themeIndex = themeIndex;
        copyFields(copy);
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj) && ((SchemeColor) obj).themeIndex == themeIndex;
    }

    @Override
    public final int hashCode() {
        return super.hashCode() ^ themeIndex;
    }
}
