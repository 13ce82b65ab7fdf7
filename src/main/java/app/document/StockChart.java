package app.document;

/** The c:stockChart group. */
public final class StockChart extends Chart {
    @Override
    public int getKind() {
        return 4;
    }
}
