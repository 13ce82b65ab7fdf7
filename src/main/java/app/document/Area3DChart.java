package app.document;

/** The c:area3DChart group. */
public final class Area3DChart extends Chart {
    @Override
    public int getKind() {
        return 1;
    }
}
