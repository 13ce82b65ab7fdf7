package app.render;

/**
 * An ARGB colour. The "empty" colour (EMPTY, AUTO, NONE) stands for "no colour set": it is
 * transparent black with its empty flag on, and is told apart from a real transparent black.
 */
public class Color2 {
    public static final Color2 EMPTY = new Color2(0, true);
    public static final Color2 AUTO = EMPTY;
    public static final Color2 NONE = EMPTY;
    public static final Color2 TRANSPARENT = new Color2(0x00FFFFFF);
    public static final Color2 BLACK = new Color2(0xFF000000);
    public static final Color2 WHITE = new Color2(0xFFFFFFFF);
    /** The sixteen basic CSS colours (NamedColors' table); BLACK and WHITE are above. */
    public static final Color2 MAROON = new Color2(0xFF800000);
    public static final Color2 RED = new Color2(0xFFFF0000);
    public static final Color2 YELLOW = new Color2(0xFFFFFF00);
    public static final Color2 OLIVE = new Color2(0xFF808000);
    public static final Color2 PURPLE = new Color2(0xFF800080);
    public static final Color2 FUCHSIA = new Color2(0xFFFF00FF);
    public static final Color2 LIME = new Color2(0xFF00FF00);
    public static final Color2 GREEN = new Color2(0xFF008000);
    public static final Color2 NAVY = new Color2(0xFF000080);
    public static final Color2 BLUE = new Color2(0xFF0000FF);
    public static final Color2 AQUA = new Color2(0xFF00FFFF);
    public static final Color2 TEAL = new Color2(0xFF008080);
    public static final Color2 SILVER = new Color2(0xFFC0C0C0);
    public static final Color2 GRAY = new Color2(0xFF808080);
    /** Text drawn with no fill style of its own is black. */
    public static final Color2 DEFAULT_TEXT = BLACK;
    /** Text has no outline unless one is given. */
    public static final Color2 DEFAULT_OUTLINE = EMPTY;
    /** Colour of a brush or region that could not be resolved. */
    public static final Color2 FALLBACK = BLACK;
    /** Colour of a monochrome pattern brush that could not be decoded. */
    public static final Color2 MONO_FALLBACK = BLACK;

    public final int argb;
    private final boolean empty;

    private Color2(int argb, boolean empty) {
        this.argb = argb;
        this.empty = empty;
    }

    /** The empty colour, as EMPTY. */
    public Color2() {
        this(0, true);
    }

    public Color2(int argb) {
        this(argb, false);
    }

    /** Each component is clamped to 0..255. */
    public Color2(int alpha, int red, int green, int blue) {
        this((clamp(alpha) << 24) | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue), false);
    }

    public Color2(int red, int green, int blue) {
        this(255, red, green, blue);
    }

    /** The colour's red, green and blue with the given alpha (clamped to 0..255). */
    public Color2(int alpha, Color2 color) {
        this(alpha, color.red(), color.green(), color.blue());
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }

    public static Color2 fromArgb(int argb) {
        return new Color2(argb);
    }

    public int alpha() {
        return argb >>> 24;
    }

    public int red() {
        return (argb >> 16) & 0xFF;
    }

    public int green() {
        return (argb >> 8) & 0xFF;
    }

    public int blue() {
        return argb & 0xFF;
    }

    public int getAlpha() {
        return alpha();
    }

    public int getRed() {
        return red();
    }

    public int getGreen() {
        return green();
    }

    public int getBlue() {
        return blue();
    }

    public int toArgb() {
        return argb;
    }

    public boolean isEmpty() {
        return empty;
    }

    public Color2 copy() {
        return new Color2(argb, empty);
    }

    /** Whether the two are the same colour; two nulls are equal. */
    public static boolean areEqual(Color2 a, Color2 b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color2 && ((Color2) o).argb == argb && ((Color2) o).empty == empty;
    }

    @Override
    public int hashCode() {
        return empty ? -1 : argb;
    }

    @Override
    public String toString() {
        return empty ? "Color2[Empty]" : String.format("Color2[#%08X]", argb);
    }

    /** A label with no colour rule of its own keeps its style's colour: the empty colour. */
    public static final Color2 DEFAULT_COLOR = EMPTY;

    /**
     * The background a soft-edge outline is drawn on (OutlineVisitor, ImageRasterizer.renderBlurred),
     * turned transparent before the blur: opaque white, which the outline's black shapes never draw
     * themselves. The project's own choice.
     */
    public static final Color2 RENDER_BACKGROUND = WHITE;

    /**
     * The colour that stands for "no colour given": XmlUtil writes no CSS colour equal to it and
     * puts it in for an automatic shading background, gradient frames start from it before their
     * stops. Black, as DEFAULT_TEXT; the project's own choice.
     */
    public static final Color2 DEFAULT = BLACK;
}
