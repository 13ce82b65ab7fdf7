package app.document;

import app.render.Bounds;
import app.render.MathUtil;

/**
 * The marker of a chart series or data point (c:marker), as property slots: 0 symbol
 * (ChartEnums.markerSymbol; 0 is the automatic marker, 5 none), 1 size, 2 spPr, 3 extLst.
 */
public final class SeriesStyle {
    /** The chart group whose series the marker belongs to. */
    public Chart chart;
    public PropertyBase properties = new PropertyBase();

    public SeriesStyle(Chart chart) {
        this.chart = chart;
    }

    /** The marker symbol; 0, the automatic marker, when none is set. */
    public final int getMarkerType() {
        Object symbol = this.properties.get(0);
        return symbol == null ? 0 : (Integer) symbol;
    }

    /** Sets the marker size in points (slot 1). */
    public final void setSize(int size) {
        this.properties.set(1, size);
    }

    /** Every marker but the symbol "none" is drawn. */
    public final boolean isVisible() {
        return getMarkerType() != 5;
    }

    /** The square of side size centred on the packed point center, which the marker fills. */
    public final Bounds getBounds(long center, float size) {
        float x = Float.intBitsToFloat((int) center);
        float y = MathUtil.highFloat(center);
        return new Bounds(x - size / 2.0F, y - size / 2.0F, size, size);
    }

    /** A copy whose slots can change without changing this marker. */
    public final SeriesStyle copy() {
        SeriesStyle copy = new SeriesStyle(this.chart);
        copy.properties = this.properties.copy();
        return copy;
    }
}
