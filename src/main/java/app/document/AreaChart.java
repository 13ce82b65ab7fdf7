package app.document;

/** The c:areaChart group. */
public class AreaChart extends AxisChart {
    @Override
    public int getKind() {
        return 0;
    }
}
