package app.document;

/**
 * A shape read in from drawing records, as the fill and transform builders of XmlUtil see it: the
 * render context whose properties describe it, whether it holds a chart and whether its data is
 * linked rather than embedded.
 */
public interface ShapeImport {
    RenderContext getContext();

    boolean hasChart();

    boolean isLinked();
}
