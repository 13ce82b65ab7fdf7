package app.document;

/** The c:pieChart group. */
public final class PieChart extends Chart {
    @Override
    public int getKind() {
        return 7;
    }
}
