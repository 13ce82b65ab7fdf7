package app.document;

/** The c:radarChart group. */
public final class RadarChart extends AxisChart {
    @Override
    public int getKind() {
        return 5;
    }

    /** Slot 32, ChartEnums.radarStyle: filled 0, marker 1, standard 2. */
    public final int getGroupMode() {
        return (Integer) getSettings().getRawProperty(32);
    }
}
