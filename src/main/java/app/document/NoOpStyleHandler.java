package app.document;

/**
 * Handler that does nothing.
 */
public final class NoOpStyleHandler extends Command {
    /**
     * Passes 0 to the base. render draws nothing and write always returns false.
     */
    public NoOpStyleHandler(Document2 slide) {
        super(slide, 0);
    }

    @Override
    public final void render(BlockNode span, ShapeNode te) {

    }

    @Override
    public final boolean write(BlockNode span, OoxmlSaveVisitor doc) {
        return false;
    }
}
