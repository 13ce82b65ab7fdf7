package app.render;

/**
 * The layout engine of a chart render pass; ChartState.model holds it for the pass and nothing
 * reads it yet.
 */
public class ChartLayoutEngine {
}
