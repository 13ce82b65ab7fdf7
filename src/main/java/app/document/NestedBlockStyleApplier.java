package app.document;

/**
 * The spacing step of a block nested in content that already has its formatting (BlockRenderer's
 * nested mode): the element's CSS margins become the paragraph's space before and after, and its
 * side margins are added to the indents the paragraph inherits.
 */
public final class NestedBlockStyleApplier extends BlockStyleApplier
{
    @Override
    public void applyInline(BlockFormat context, ComputedStyle style)
    {
        BlockStyleApplier.applyMargins(context, style, true);
    }

    /** The same step for the element the render context has open. */
    @Override
    public void applyStructure(BlockFormat context, HtmlRenderContext structure)
    {
        this.applyInline(context, structure.currentStyle());
    }
}
