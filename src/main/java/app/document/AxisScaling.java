package app.document;

import app.render.Settings;

/**
 * The scaling of a chart axis (c:scaling): linear or logarithmic (scale type 1) with its base,
 * the orientation, the minimum and maximum (each automatic unless set), the gap width and the
 * extensions read with it.
 */
public final class AxisScaling {
    public int scaleType;
    public double logBase = 10.0;
    public int orientation = 1;
    public StyleNames max = new StyleNames(0.0);
    public StyleNames min = new StyleNames(0.0);
    public ValueState gapWidth = ValueState.of(150.0);
    public Settings<RunProperties2> extensions;

    public AxisScaling() {
        max.isAuto = true;
        min.isAuto = true;
    }

    public final StyleNames getMax() {
        return max;
    }

    public final void setMax(StyleNames value) {
        max = value;
    }

    public final StyleNames getMin() {
        return min;
    }

    public final void setMin(StyleNames value) {
        min = value;
    }
}
