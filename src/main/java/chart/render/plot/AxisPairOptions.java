package chart.render.plot;

/** The options of a plot with two axes, which hand the plane its primary and secondary axis. */
public interface AxisPairOptions extends PlotOptions {
    Axis getPrimaryAxis();

    Axis getSecondaryAxis();
}
