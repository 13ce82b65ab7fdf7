package app.document;

public final class SpecialNodeFilter extends FormulaDefaults {

    @Override
    public final boolean isInlineAtom(Node2 node) {
        // The cast is reached only for type code 35, because && short-circuits.
        return super.isInlineAtom(node) || node.getTypeCode() == 35 && ((BlockNode) node).environment.getStyleCode() == 14;
    }

    @Override
    public final int getStyleCode() {
        return 13;
    }

}
