/*
 * Formula defaults that also count a node of type 35 as an inline atom when its content has type
 * code 25, and that report style code 29.
 */
package app.document;

public final class ExtendedKindNode extends FormulaDefaults {

    @Override
    public final boolean isInlineAtom(Node2 node) {
        if (super.isInlineAtom(node)) {
            return true;
        }

        if (node.getNodeType() == 35) {
            // The cast relies on nodes of type 35 being BlockNode instances.
            BlockNode blk = (BlockNode) node;
            return blk.content.getTypeCode() == 25;
        }
        return false;
    }

    @Override
    public final int getStyleCode() {
        return 29;
    }
}
