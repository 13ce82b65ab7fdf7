package chart.render.plot;

public class RenderContext {
}
