package app.document;

import app.render.Settings;

/**
 * The display units of a chart value axis (dispUnits): no unit (type 0), a custom divisor
 * (type 1, customUnit), or a built-in unit (types 2 to 11 of ChartEnums.dispUnits, hundreds to
 * trillions and percentage), with an optional units label and extensions.
 */
public final class DisplayUnits {
    public int unitType;
    public double customUnit;
    public Title label;
    public Settings<RunProperties2> extensions;

    /** Selects a built-in unit; a custom divisor read earlier no longer applies. */
    public final void setBuiltInUnit(int unit) {
        this.unitType = unit;
    }

    /** Whether there is anything to write: a unit, a label or extensions. */
    public final boolean hasContent() {
        return this.unitType != 0 || this.label != null || this.extensions != null;
    }
}
