package app.document;

/** The c:areaChart group. */
public class AreaChart extends Chart {
    @Override
    public int getKind() {
        return 0;
    }
}
