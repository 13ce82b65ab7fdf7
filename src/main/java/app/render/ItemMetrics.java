package app.render;

/**
 * Vertical measures of a laid-out item: ascent above the baseline, descent below it, and the
 * height of its line.
 */
public final class ItemMetrics implements Measure {
    public float ascent;
    public float descent;
    public float lineHeight;

    public ItemMetrics() {
    }

    public ItemMetrics(float ascent, float descent, float lineHeight) {
        this.ascent = ascent;
        this.descent = descent;
        this.lineHeight = lineHeight;
    }
}
