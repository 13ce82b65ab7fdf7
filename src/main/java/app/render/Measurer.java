package app.render;

/** Measures lines for placing them: factor scales the line height (0 measures nothing). */
public final class Measurer {
    public final double factor;

    public Measurer(double factor) {
        this.factor = factor;
    }

    /** The paragraph's line height in its run's font, scaled by the factor. */
    public double measure(LayoutNode node) {
        return factor * node.getRun().font.getHeight();
    }

    /**
     * The ascent, descent and line height of a line's items: the largest of their runs' fonts;
     * a line of no text takes its heights from nothing and measures 0.
     */
    public Measure measureItem(Object content) {
        ItemMetrics metrics = new ItemMetrics();
        if (content instanceof Iterable) {
            for (Object item : (Iterable<?>) content) {
                if (!(item instanceof RunGroupItem)) {
                    continue;
                }
                for (RunItem run : ((RunGroupItem) item).runs) {
                    if (!(run instanceof RunSegment)) {
                        continue;
                    }
                    FontRef font = ((RunSegment) run).font;
                    VerticalMetrics v = font.typeface.metrics;
                    float scale = font.size / font.typeface.unitsPerEm;
                    metrics.ascent = Math.max(metrics.ascent, v.ascent * scale);
                    metrics.descent = Math.max(metrics.descent, v.descent * scale);
                    metrics.lineHeight = Math.max(metrics.lineHeight, (float) (factor * v.lineHeight() * scale));
                }
            }
        }
        return metrics;
    }
}
