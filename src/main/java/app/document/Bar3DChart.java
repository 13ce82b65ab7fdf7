package app.document;

/** The c:bar3DChart group. */
public final class Bar3DChart extends CategoryPlot {
    @Override
    public int getKind() {
        return 11;
    }
}
