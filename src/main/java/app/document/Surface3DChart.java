package app.document;

/** The c:surface3DChart group. */
public final class Surface3DChart extends Chart {
    @Override
    public int getKind() {
        return 14;
    }
}
