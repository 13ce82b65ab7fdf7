/*
 * Adds nothing to ChainedLookup; its constructor only forwards the DefaultStyles.
 */
package app.document;

public final class ParagraphWrapper extends ChainedLookup
{
    public ParagraphWrapper(final DefaultStyles deco) {
        super(deco);
    }
}
