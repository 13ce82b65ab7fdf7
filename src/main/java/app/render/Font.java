package app.render;

/**
 * A font as SVG text is laid out with: the face it is drawn from, at a size and with style bits
 * (1 bold, 2 italic, 4 underline, 8 line-through). It measures with the face's typeface.
 */
public class Font extends FontFace {
    public final FontFace face;

    public Font(float size, int style, FontFace face) {
        super(face.fillColor, style, face.encoding);
        this.face = face;
        this.typeface = face.typeface;
        this.size = size;
    }

    /** The descent below the baseline at this size (positive). */
    public float getDescent() {
        return typeface.metrics.descent * size / typeface.unitsPerEm;
    }

    /** The line gap (leading beyond ascent and descent) at this size. */
    public float getLineGap() {
        return typeface.metrics.lineGap * size / typeface.unitsPerEm;
    }

    /** The height of the capital letters at this size. */
    public float getCapHeight() {
        return typeface.capHeight * size / typeface.unitsPerEm;
    }

    /** The advance of the character at this size (a code point beyond the basic plane takes the missing glyph's). */
    public float charWidth(int codePoint) {
        return typeface.charWidth(codePoint <= 0xFFFF ? (char) codePoint : '\uFFFF', size);
    }

    /** The underline of the font at this size. */
    public DecorationMetrics getDecorationMetrics() {
        return new DecorationMetrics(typeface.underlinePosition * size / typeface.unitsPerEm,
                typeface.underlineThickness * size / typeface.unitsPerEm);
    }

    /** Where the underline lies (negative below the baseline) and how thick it is, in points. */
    public static final class DecorationMetrics {
        public final float underlineOffset;
        public final float underlineThickness;

        public DecorationMetrics(float underlineOffset, float underlineThickness) {
            this.underlineOffset = underlineOffset;
            this.underlineThickness = underlineThickness;
        }
    }
}
