package app.document;

/** The c:surfaceChart group. */
public final class SurfaceChart extends AxisChart {
    @Override
    public int getKind() {
        return 13;
    }
}
