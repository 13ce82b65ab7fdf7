package app.render;

/**
 * A color as a document property holds it: a color, or the automatic color, or no color.
 */
public final class ColorValue {
    public static final int KIND_COLOR = 0;
    public static final int KIND_AUTO = 1;
    public static final int KIND_EMPTY = 2;

    public static final ColorValue AUTO = new ColorValue(Color2.EMPTY, KIND_AUTO);
    public static final ColorValue EMPTY = new ColorValue(Color2.EMPTY, KIND_EMPTY);
    /** Fully transparent black. */
    public static final ColorValue TRANSPARENT = new ColorValue(0);

    public final Color2 value;
    public final int kind;

    /** A color from its ARGB value. */
    public ColorValue(int argb) {
        this(new Color2(argb), KIND_COLOR);
    }

    private ColorValue(Color2 value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    public static ColorValue of(Color2 color) {
        return new ColorValue(color, KIND_COLOR);
    }

    public static ColorValue of(int argb) {
        return new ColorValue(argb);
    }

    /** Whether both are null, or of one kind with equal colors. */
    public static boolean areEqual(ColorValue a, ColorValue b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.kind == b.kind && a.value.equals(b.value);
    }

    public ColorValue duplicate() {
        return new ColorValue(value, kind);
    }
}
