package app.render;

/** Facts about fills. */
public final class PaintUtil {
    private PaintUtil() {
    }

    /** The opacity of a fill, 0 to 1: a solid colour's alpha; other fills count as opaque. */
    public static float opacity(FillStyle fill) {
        if (fill instanceof TokenReader) {
            Color2 color = ((TokenReader) fill).color;
            return color == null ? 1f : color.getAlpha() / 255f;
        }
        return 1f;
    }
}
