package app.document;

/**
 * The solver container of a drawing (OfficeArtSolverContainer, MS-ODRAW, record 0xF005): the
 * connector rules (ShapeBoundsRecord) of the drawing's shapes. Its instance counts the rules.
 */
public final class DrawingData extends ContainerNode2 {
    public DrawingData() {
        super(61445);
    }

    @Override
    public final void writeData(RecordWriter writer) {
        header.instance = getChildCount();
        super.writeData(writer);
    }
}
