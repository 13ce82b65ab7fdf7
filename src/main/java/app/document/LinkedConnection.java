package app.document;

/**
 * The connector a diagram connector algorithm (dgm:alg type="conn") draws between two named nodes
 * (Connection.create). A one-dimensional connector (dim 1D) is an open line: its arrowheads
 * (begSty/endSty) go on that line as its head and tail ends. A two-dimensional one is a closed block
 * arrow whose preset geometry already holds them (ConnectorShape2 picks leftArrow, rightArrow ...).
 */
public final class LinkedConnection extends Connection {
    public final ArrowOptions options;

    public LinkedConnection(ArrowOptions options) {
        this.options = options;
    }

    /** Open for a 1D connector; LayoutBuilder2 keys the connector's node id by it. */
    @Override
    public final boolean isOpen() {
        return this.options.isOneDimensional();
    }

    /**
     * Puts the arrowheads on the line of the connector shape. Each is a medium triangle, the
     * DrawingML default size (w and len med); the triangle type is the project's own choice (the
     * parameters name only "arr").
     */
    @Override
    public final void handle(ChartHost host) {
        if (!isOpen()) {
            return;
        }
        Shape line = host.getShape();
        if (this.options.hasBeginArrow()) {
            line.putProperty(7, arrowhead(new LineSetup()));
        }
        if (this.options.hasEndArrow()) {
            line.putProperty(8, arrowhead(new ShadowSetup()));
        }
    }

    private static PageSetup arrowhead(PageSetup end) {
        end.type = PresetTables.indexOf(PresetTables.LINE_END_TYPES, "triangle", 0);
        end.size = PresetTables.indexOf(PresetTables.LINE_END_SIZES, "med", 1);
        end.sizeOption = end.size;
        return end;
    }
}
