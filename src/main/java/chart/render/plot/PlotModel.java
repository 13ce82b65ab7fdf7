package chart.render.plot;

/** The model a plot is built from. */
public class PlotModel {
    public PlotData data;

    public PlotModel(PlotData data) {
        this.data = data;
    }
}
