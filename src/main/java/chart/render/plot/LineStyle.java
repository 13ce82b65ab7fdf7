package chart.render.plot;

/** How a chart line is drawn: its width, ARGB colour and dash pattern (null for solid). */
public class LineStyle {
    public float width = 1f;
    public int color = 0xFF000000;
    public float[] dashes;
    /** A line with no visible stroke. */
    public boolean none;
}
