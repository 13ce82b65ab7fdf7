package app.render;

/**
 * Object that reacts to glyph and space metrics and thereby influence the
 * layout of composite text.
 */
public abstract class TextLayout implements Marker2 {
    public static SpacingMap<String> fontSpacings;

    static {
        // Only fonts listed here get a non-zero correction from getFontCorrection.
        fontSpacings = new SpacingMap<>();
        fontSpacings.put("FangSong", 0.004, false);
        fontSpacings.put("KaiTi", 0.004, false);
        fontSpacings.put("MS Gothic", 0.004, false);
        fontSpacings.put("MS Mincho", 0.004, false);
        fontSpacings.put("MS PGothic", 0.004, false);
        fontSpacings.put("MS PMincho", 0.004, false);
        fontSpacings.put("MS UI Gothic", 0.004, false);
        fontSpacings.put("NSimSun", 0.004, false);
        fontSpacings.put("SimHei", 0.004, false);
        fontSpacings.put("SimSun", 0.004, false);
        fontSpacings.put("SimSun-ExtB", 0.004, false);
        fontSpacings.put("Lucida Console", 0.0008, false);
    }

    /**
     * Character iterator, initially over an empty string.
     */
    public TokenIterator chars;
    /**
     * First value of the font metrics, scaled to the render size.
     */
    public float originX;

    /**
     * Whether the font metrics were snapped when this layout was built.
     */
    public boolean scaled;

    /**
     * Per-font correction from the font spacing table, or 0.
     */
    public float extraSpacing;
    /**
     * Second value of the font metrics, scaled to the render size.
     */
    public float originY;
    /**
     * Scaled left value of the bounds.
     */
    public float left;
    /**
     * Scaled top value of the bounds.
     */
    public float top;
    /**
     * Scaled right value of the bounds.
     */
    public float right;
    /**
     * Font being used at this overall text layout.
     */
    public Element2 font;

    /**
     * Constructs a new text layout from the metrics of the given font.
     *
     * @param font   Font from which this layout is built.
     * @param scale  The render scale of this object
     * @param vert   Whether the metrics are rebalanced, if the font allows it.
     * @param force  Whether the per-font correction is looked up.
     * @param scaled Whether the font metrics are snapped.
     */
    public TextLayout(
            final Element2 font,
            final float scale,
            final boolean force,
            final boolean vert,
            final boolean scaled) {
        this.chars = new TokenIterator("");
        this.font = font;

        // Look up a correction for some fonts
        final float extraSpacing =
                force ? getFontCorrection(font.fontName) : 0f;
        this.extraSpacing = extraSpacing;

        final VerticalMetrics metrics = font.metrics;

        float left = metrics.ascent;
        float center = metrics.descent;
        // the line height is the right
        float right = metrics.lineHeight();

        // Snap the metrics when requested
        this.scaled = scaled;
        if (scaled) {
            // The span is snapped from the unsnapped values, then right is rebuilt on the snapped
            // left and center so that right - (left + center) keeps the snapped span.
            final float snapped = snapToPixel(right - (left + center), this.font.unitsPerEm);
            left = snapToPixel(left, this.font.unitsPerEm);
            center = snapToPixel(center, this.font.unitsPerEm);
            right = snapped + (left + center);
        }

        // Derive the absolute unscaled origin from the metrics.
        this.originX = left / (this.font.unitsPerEm / scale);
        this.originY = center / (this.font.unitsPerEm / scale);

        // Rebalance the metrics around the font's unit size
        if (vert && font.adjustMetrics) {
            // Example: left 800, center 400, unitsPerEm 1000 gives a sum of 1200, i_center 200,
            // half 100 and offset max(360 - 200, 0) = 160. The result is left 900, center 500,
            // right 1560. Then 1000 + 900 > 1560, so center stays 500. Sums below unitsPerEm give
            // a negative i_center, and the halving truncates toward zero (-201 / 2 = -100).
            final float exExtraY = left + center;
            int i_center = (int) (exExtraY - font.unitsPerEm);
            int i_left_half = (i_center / 2);
            final int flippedOffset = Math.max((int) (exExtraY * 0.3) - i_center, 0);

            left += i_left_half;
            center += i_center - i_left_half;
            right = left + center + flippedOffset;

            // Use twice the adjusted second value if it still fits
            i_center = (int) (2 * center);
            if (i_center + left <= right) {
                center = i_center;
            }
        }

        // Set the bounds
        this.setBounds(left, center, right, scale);
    }

    public static float getFontCorrection(final String fontId) {
        final boolean known;
        // Unknown or unlisted names give 0.
        known = fontSpacings.indexOf(fontId) >= 0;

        return !known ? 0f : (float) fontSpacings.get(fontId);
    }

    /**
     * Updates the Bounds rectangle to this object with requested values.
     *
     * @param left   Left coordinate.
     * @param center Y-coordinate.
     * @param right  Right coordinate.
     * @param fSize  Scaled size.
     */
    public final void setBounds(
            final float left,
            final float center,
            final float right,
            final float fSize) {
        // Dividing by s is the same as multiplying by fSize / unitsPerEm.
        final float s = this.font.unitsPerEm / fSize;
        this.left = left / s;
        this.top = center / s;
        this.right = right / s;
    }

    /**
     * Returns a measured length of the glyph associated to {@code theChar}.
     *
     * @param theChar Character to get measured length of.
     * @param scale   Scale used for the measurement.
     * @return Returns the length.
     */
    public abstract float measureGlyph(int theChar, float scale);

    /**
     * Rounds a value, taken as thousandths of {@code height}, and converts
     * it back.
     *
     * @param value  Input value to round.
     * @param height Size value determining valid values.
     * @return Returns the rounded value.
     */
    public static float snapToPixel(final float value, final int height) {
        // The value becomes thousandths of height, is rounded, and is scaled back. For a height of
        // 2048 one step is 2.048 units.
        return (float) Rounding.round(value * 1000f / height, 0, 1) * height
                / 1000f;
    }
}
