package app.document;

/** The c:areaChart group. */
public final class AreaChart extends Chart {
    @Override
    public int getKind() {
        return 0;
    }
}
