package app.document;

/** The c:radarChart group. */
public final class RadarChart extends Chart {
    @Override
    public int getKind() {
        return 5;
    }
}
