package app.document;

import app.render.Color2;

/**
 * The shading a text formatting keeps under property 360 (ShapeFormatting.getShadow). It is a
 * Shading, as DefaultStyles2 and DocumentRenderer read it (pattern and colours for the
 * background), and it also carries the paint StyleState6 copies onto it from a text style: the
 * fill paint, the stroke paint and the paint flags, as PaintStyle holds them. Each field is
 * written after beginEdit, which checks that the shading may be changed and marks it modified.
 */
public class Shadow extends Shading {
    public Color2 fillPaint = Color2.EMPTY;
    public Color2 strokePaint = Color2.EMPTY;
    public int flags;

    public Shadow() {
    }

    public final void beginEdit() {
        beforeChange();
    }

    /** Clears the paint as well as the shading. */
    @Override
    public void reset() {
        super.reset();
        fillPaint = Color2.EMPTY;
        strokePaint = Color2.EMPTY;
        flags = 0;
    }

    /** A copy keeps the paint as well as the shading. */
    @Override
    public Shading copy() {
        Shadow result = new Shadow();
        result.pattern = pattern;
        result.foreColor = foreColor;
        result.backColor = backColor;
        result.foreThemeColor = foreThemeColor;
        result.backThemeColor = backThemeColor;
        result.fillPaint = fillPaint;
        result.strokePaint = strokePaint;
        result.flags = flags;
        return result;
    }
}
