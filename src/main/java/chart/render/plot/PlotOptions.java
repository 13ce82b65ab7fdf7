package chart.render.plot;

/** How a plot is laid out. */
public interface PlotOptions {
    /** Simplified plots drop borders and automatic label rotation. */
    boolean isSimplified();

    /** Compact plots leave out the end padding of the value axis. */
    boolean isCompact();
}
