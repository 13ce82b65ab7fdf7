package app.render;

import android.graphics.Paint;

/** Paints that draw a text run's font on a canvas. */
public final class FontPaints {
    private FontPaints() {
    }

    /**
     * An anti-aliased paint of the font's typeface at its size. Bold the typeface lacks is drawn
     * as fake bold; italic is left to the run's skew transform (FontFace.hasTransform).
     */
    public static Paint createPaint(FontFace font, RenderState state) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        if (font.typeface != null) {
            paint.setTypeface(LoadedFonts.typefaceOf(font.typeface));
        }
        paint.setTextSize(font.size);
        paint.setFakeBoldText(font.hasOutline());
        return paint;
    }
}
