package app.document;

/** The c:doughnutChart group. */
public final class DoughnutChart extends Chart {
    @Override
    public int getKind() {
        return 9;
    }
}
