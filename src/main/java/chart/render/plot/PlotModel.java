package chart.render.plot;

public class PlotModel {
}
