package app.document;

import app.render.Element2;
import app.render.FontInstance;

/**
 * The underline measures of a font at its size, in points below the baseline, as
 * DocumentRenderer.drawRunDecorations weighs them into an underline run's stats: the thickness and
 * offset of a single (thin) line from the font's post table (underlinePosition, underlineThickness),
 * and those derived from it for heavy, double, wavy and double wavy lines. The offsets are those of
 * the line's middle. Only the thin line's measures come from the font; the fallback for a font
 * without them and the heavy, double and wavy measures are the project's own choice.
 */
public final class LineMetrics {
    public final float thin;
    public final float thinOffset;
    public final float thick;
    public final float thickOffset;
    /** The thickness of each of the two lines of a double underline, and their offsets. */
    public final float doubled;
    public final float[] doubledLines;
    public final float wave;
    public final float waveOffset;
    public final float doubleWave;
    public final float[] doubleWaveLines;

    public LineMetrics(FontInstance font) {
        Element2 face = font.typeface;
        float scale = face == null || face.unitsPerEm <= 0 ? 0f : font.size / face.unitsPerEm;
        float thickness = face == null ? 0f : face.underlineThickness * scale;
        float position = face == null ? 0f : -face.underlinePosition * scale;
        // A font without post table measures gets a line of a twentieth of the em, a tenth below
        // the baseline.
        if (!(thickness > 0)) {
            thickness = font.size / 20f;
        }
        if (!(position > 0)) {
            position = font.size / 10f;
        }
        this.thin = thickness;
        this.thinOffset = position;
        // A heavy line is twice as thick and keeps the thin line's top edge.
        this.thick = thickness * 2;
        this.thickOffset = position + thickness / 2;
        // Double lines are thin lines one thickness apart, the first where the thin line is.
        this.doubled = thickness;
        this.doubledLines = new float[] { position, position + thickness * 2 };
        // A wave swings a thickness up and down around its middle line, which is moved down by that
        // amount so the wave's crests stay where the thin line's top is.
        this.wave = thickness;
        this.waveOffset = position + thickness;
        this.doubleWave = thickness;
        this.doubleWaveLines = new float[] { position + thickness, position + thickness * 4 };
    }
}
