package app.document;

/**
 * The font a run asks for: a family name, a theme font, or (in RTF) an index into the font
 * table. A theme font kind has the theme part in bits 16 to 23 (1 major, the heading font; 2
 * minor, the body font) and the script slot below (1 ASCII, 2 bidi, 3 East Asian, 4 high ANSI).
 */
public final class FontName {
    public final String name;
    public final int themeKind;
    public final int index;

    private FontName(String name, int themeKind, int index) {
        this.name = name;
        this.themeKind = themeKind;
        this.index = index;
    }

    /**
     * A theme font of the given kind, such as 0x20003 for the minor East Asian font.
     */
    public FontName(int themeKind) {
        this(null, themeKind, -1);
    }

    public static FontName of(String name) {
        return new FontName(name, 0, -1);
    }

    public static FontName fromName(String name) {
        return of(name);
    }

    public static FontName create(String name) {
        return of(name);
    }

    public static FontName fromIndex(int index) {
        return new FontName(null, 0, index);
    }

    public final String getName() {
        return this.name;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getThemeKind() {
        return this.themeKind;
    }

    public final boolean isThemeFont() {
        return this.themeKind != 0;
    }

    public final boolean isThemeRef() {
        return isThemeFont();
    }

    public final boolean isMajor() {
        return (this.themeKind & 0xFF0000) == 0x10000;
    }

    public final boolean isEmpty() {
        return this.themeKind == 0 && this.index < 0 && (this.name == null || this.name.isEmpty());
    }

    /**
     * The family name to use: the name itself, or for a theme font the heading or body font the
     * theme gives for its script slot. A theme font without a theme has no name.
     */
    public static String resolveName(FontName font, ThemePart theme) {
        if (font == null) {
            return null;
        }
        if (!font.isThemeFont()) {
            return font.name;
        }
        if (theme == null) {
            return null;
        }
        return font.isMajor() ? theme.getMajorFont(font.themeKind) : theme.getMinorFont(font.themeKind);
    }

    public static String resolve(FontName font, ThemePart theme) {
        return resolveName(font, theme);
    }

    /**
     * Resolves a name that may be a theme font reference ("+mj-lt", "+mn-ea", "+mn-cs").
     */
    public static String resolve(String name, ThemePart theme) {
        FontName font = parseThemeReference(name);
        return font == null ? name : resolveName(font, theme);
    }

    /**
     * The theme font a "+mj-xx" or "+mn-xx" reference names, or null for any other text.
     */
    public static FontName parseThemeReference(String name) {
        if (name == null || name.length() != 6 || name.charAt(0) != '+' || name.charAt(3) != '-') {
            return null;
        }
        int part;
        String prefix = name.substring(1, 3);
        if ("mj".equals(prefix)) {
            part = 0x10000;
        } else if ("mn".equals(prefix)) {
            part = 0x20000;
        } else {
            return null;
        }
        String slot = name.substring(4);
        switch (slot) {
            case "lt":
                return new FontName(part | 1);
            case "cs":
                return new FontName(part | 2);
            case "ea":
                return new FontName(part | 3);
            default:
                return null;
        }
    }

    public static boolean matches(FontName a, FontName b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FontName)) {
            return false;
        }
        FontName other = (FontName) obj;
        return other.themeKind == this.themeKind && other.index == this.index
                && (other.name == null ? this.name == null : other.name.equals(this.name));
    }

    @Override
    public int hashCode() {
        return (this.name == null ? 0 : this.name.hashCode()) * 31 + this.themeKind * 17 + this.index;
    }

    @Override
    public String toString() {
        if (this.name != null) {
            return this.name;
        }
        return isThemeFont() ? StyleMapper.themeFontName(this.themeKind) : "#" + this.index;
    }
}
