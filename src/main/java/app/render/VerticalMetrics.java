package app.render;

/** A font's vertical metrics in em units. */
public class VerticalMetrics {
    public float ascent;
    public float descent;
    public float lineGap;

    public VerticalMetrics(float ascent, float descent, float lineGap) {
        this.ascent = ascent;
        this.descent = descent;
        this.lineGap = lineGap;
    }

    public final float lineHeight() {
        return ascent + descent + lineGap;
    }
}
