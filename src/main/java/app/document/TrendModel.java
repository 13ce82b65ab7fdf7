package app.document;

/**
 * The oblique projection of a 3-D chart's plot: whether it is enabled, the angle in degrees at
 * which depth recedes and the depth scale in thousandths of the plot's depth.
 */
public final class TrendModel {
    public boolean enabled;
    public int angle;
    public int scale;
}
