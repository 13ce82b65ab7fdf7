package app.document;

/**
 * The spacing step of a block at the top level of the imported HTML (BlockRenderer's top-level
 * mode): the element's CSS margins become the paragraph's space before and after and its indents,
 * which replace any the paragraph has.
 */
public final class TopLevelBlockStyleApplier extends BlockStyleApplier
{
    /** Whether the import is recorded as a revision (BlockRenderer's isRevision). */
    public final boolean isRevision;

    public TopLevelBlockStyleApplier(boolean isRevision)
    {
        this.isRevision = isRevision;
    }

    @Override
    public void applyInline(BlockFormat context, ComputedStyle style)
    {
        BlockStyleApplier.applyMargins(context, style, false);
    }

    /** The same step for the element the render context has open. */
    @Override
    public void applyStructure(BlockFormat context, HtmlRenderContext structure)
    {
        this.applyInline(context, structure.currentStyle());
    }
}
