package app.document;

/**
 * BlockRenderer's border writer in nested mode: it always writes the open element's border as the
 * run border (BlockRenderer then copies back only what differs from the inherited values).
 */
public final class NestedShapeStyleWriter extends ShapeStyleWriter {
    public NestedShapeStyleWriter(LineOptions compatibility) {
        super(compatibility);
    }
}
