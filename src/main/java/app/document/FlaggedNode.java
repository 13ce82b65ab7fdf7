/*
 * A kind-44 node that also acts as a Combiner. Combining copies node formatting between the two
 * inputs and returns the right one. Merging copies paragraph formatting from source to
 * destination.
 */
package app.document;

/**
 * Node kind 44; forceMatch makes isExcluded drop every key.
 */
public final class FlaggedNode extends BaseNode implements Combiner {
    public boolean forceMatch;

    public FlaggedNode(ElementContext ctx, boolean forceMatch) {
        super(44, ctx);
        this.forceMatch = forceMatch;
    }

    @Override
    public final Node2 combine(Node2 left, Node2 right, boolean flag, CopyOptions options) {
        // Formatting is copied before the return, and only right is handed back.
        this.copyNodeFormatting(left, right);
        return right;
    }

    @Override
    public final void mergeProperties(ParagraphBase src, ParagraphBase dst) {
        copyParagraphFormatting(src, dst);
    }

    @Override
    public final boolean isExcluded(int key, Object value, ParagraphBase node) {
        if (forceMatch) return true;
        // With forceMatch off, a key is excluded if the base class excludes it or its value is
        // that key's default, so only non-default values are kept.
        if (super.isExcluded(key, value, node)) return true;
        return BaseNode.isDefaultValue(key, value);
    }
}
