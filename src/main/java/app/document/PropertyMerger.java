/*
 * Combiner that copies paragraph and node formatting from a source to a target through BaseNode
 * helpers. Property 130 and default values are filtered out.
 */
package app.document;

public final class PropertyMerger
extends BaseNode
implements Combiner {

    public PropertyMerger(int n, ElementContext elementContext) {
        super(n, elementContext);
    }

    @Override
    public final void mergeProperties(ParagraphBase source, ParagraphBase target) {
        this.copyParagraphFormatting(source, target);
    }

    @Override
    public final boolean isExcluded(int n, Object object, ParagraphBase paragraph) {
        // A property is skipped when it is key 130, is excluded by the base rule, or holds its
        // default value.
        return n == 130 || super.isExcluded(n, object, paragraph) || BaseNode.isDefaultValue(n, object);
    }

    @Override
    public final Node2 combine(Node2 source, Node2 target, boolean bl, CopyOptions copyOptions) {
        this.copyNodeFormatting(source, target);
        // The same target instance is returned; bl and copyOptions play no part.
        return target;
    }
}
