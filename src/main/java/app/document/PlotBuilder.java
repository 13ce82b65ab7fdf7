package app.document;

import app.render.Bounds;
import app.render.Settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The plot area of a chart (c:plotArea): its chart groups in document order, its axes keyed by
 * axis id, manual layout, data table, shape properties and extensions. The first group is the
 * primary one.
 */
public final class PlotBuilder {
    /** The chart this plot area belongs to. */
    public final PlotModel plot;
    public final ArrayList<Chart> charts = new ArrayList<>();
    public final LinkedHashMap<Integer, Axis> axes = new LinkedHashMap<>();
    public DimensionSet layout;
    public DataTable dataTable;
    public DocProps shapeProperties;
    public Settings<RunProperties2> extensions;
    public Settings<RunProperties2> regionExtensions;
    /** The extended chart's plot surface. */
    public SeriesGroup plotSurface;

    public PlotBuilder(PlotModel plot) {
        this.plot = plot;
    }

    public final void addChart(Chart chart) {
        charts.add(chart);
        chart.parentSheet = this;
    }

    /** A later axis with the same id replaces the earlier one. */
    public final void addAxis(Axis axis) {
        axes.put(axis.id, axis);
    }

    /** The first chart group, or null when the plot area holds none. */
    public final Chart getPrimaryChart() {
        return charts.isEmpty() ? null : charts.get(0);
    }

    /** True when the plot area has no manual layout, so the renderer places it itself. */
    public final boolean isAutoLayout() {
        return layout == null || layout.isEmpty();
    }

    /** The spPr shape properties, made empty on first use so a reader can fill them. */
    public final DocProps getShapeProperties() {
        if (shapeProperties == null) {
            shapeProperties = new DocProps();
        }
        return shapeProperties;
    }

    /** The plot area's laid-out form and bounds as last computed; null forces a new layout. */
    public DimensionSet layoutCache;
    public Bounds boundsCache;
}
