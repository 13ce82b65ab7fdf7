package app.render;

/** Advance widths of glyphs in font units (1000 to the em). */
public class TextMetrics {
    public final int[] advances;

    public TextMetrics(int[] advances) {
        this.advances = advances == null ? new int[0] : advances;
    }

    /** The total advance of the first count glyphs at the font size. */
    public final float width(int count, float fontSize) {
        long sum = 0;
        for (int i = 0; i < Math.min(count, advances.length); i++) {
            sum += advances[i];
        }
        return sum * fontSize / 1000f;
    }
}
