package app.document;

/** The c:surface3DChart group. */
public final class Surface3DChart extends AxisChart {
    @Override
    public int getKind() {
        return 14;
    }
}
