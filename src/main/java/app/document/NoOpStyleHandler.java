package app.document;

/**
 * Handler that does nothing.
 */
public final class NoOpStyleHandler extends Command {
    /**
     * Passes 0 to the base. write(BlockNode, ShapeNode) does nothing and write(BlockNode,
     * OoxmlSaveVisitor) always returns false, so no equation gets a fallback shape.
     */
    public NoOpStyleHandler(Document2 slide) {
        super(slide, 0);
    }

    @Override
    public final void write(BlockNode span, ShapeNode te) {

    }

    @Override
    public final boolean write(BlockNode span, OoxmlSaveVisitor doc) {
        return false;
    }
}
