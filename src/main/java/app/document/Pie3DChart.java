package app.document;

/** The c:pie3DChart group. */
public final class Pie3DChart extends Chart {
    @Override
    public int getKind() {
        return 8;
    }
}
