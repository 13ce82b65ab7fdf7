package chart.render.plot;

public class PlotOptions {
}
