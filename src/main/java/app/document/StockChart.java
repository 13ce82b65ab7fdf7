package app.document;

/** The c:stockChart group. */
public final class StockChart extends AxisChart {
    @Override
    public int getKind() {
        return 4;
    }
}
