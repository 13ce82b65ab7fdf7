package app.document;

/**
 * How an HTML list level shows its marker (from list-style-type, or from the list's tag when the
 * item names none): a bullet with its text and font, or a number in a number style (0 decimal,
 * 1 upper roman, 2 lower roman, 3 upper letter, 4 lower letter, 23 bullet).
 */
public final class LevelStyle {
    public static final LevelStyle DISC = new LevelStyle(true, 23, "\u2022", "");
    public static final LevelStyle CIRCLE = new LevelStyle(true, 23, "o", "Courier New");
    public static final LevelStyle SQUARE = new LevelStyle(true, 23, "\u25AA", "");
    public static final LevelStyle DECIMAL = new LevelStyle(false, 0, null, null);
    public static final LevelStyle UPPER_ROMAN = new LevelStyle(false, 1, null, null);
    public static final LevelStyle LOWER_ROMAN = new LevelStyle(false, 2, null, null);
    public static final LevelStyle UPPER_ALPHA = new LevelStyle(false, 3, null, null);
    public static final LevelStyle LOWER_ALPHA = new LevelStyle(false, 4, null, null);

    public final boolean bullet;
    public final int numberStyle;
    public final String bulletText;
    public final String fontName;

    public LevelStyle(boolean bullet, int numberStyle, String bulletText, String fontName) {
        this.bullet = bullet;
        this.numberStyle = numberStyle;
        this.bulletText = bulletText;
        this.fontName = fontName;
    }

    /** The style a list-style-type keyword names, or null for a keyword that names none. */
    public static LevelStyle forKeyword(String keyword) {
        if (keyword == null) {
            return null;
        }
        switch (keyword.toLowerCase()) {
            case "disc": return DISC;
            case "circle": return CIRCLE;
            case "square": return SQUARE;
            case "decimal": return DECIMAL;
            case "upper-roman": return UPPER_ROMAN;
            case "lower-roman": return LOWER_ROMAN;
            case "upper-alpha": case "upper-latin": return UPPER_ALPHA;
            case "lower-alpha": case "lower-latin": return LOWER_ALPHA;
            default: return null;
        }
    }

    /** The style a list takes from its tag: numbers for ol, bullets otherwise. */
    public static LevelStyle forTag(String tagName) {
        return "ol".equals(tagName) ? DECIMAL : DISC;
    }
}
