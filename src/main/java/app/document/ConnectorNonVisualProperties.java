package app.document;

/**
 * The non-visual properties of a connector (cNvCxnSpPr): the shapes it starts and ends at.
 */
public final class ConnectorNonVisualProperties extends CloneableState2 {
    public ConnectionRef start;
    public ConnectionRef end;

    @Override
    public final int kind() {
        return 0;
    }
}
