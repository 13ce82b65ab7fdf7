package app.document;

/** The c:ofPieChart group. */
public final class OfPieChart extends Chart {
    @Override
    public int getKind() {
        return 12;
    }
}
