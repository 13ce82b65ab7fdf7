package app.document;

/**
 * Formula options of a lower-limit object (RTF \mlimLow, OMML limLow): a base and the limit under
 * it. Style code 17, between lim (16) and limUpp (18); its lim argument (style code 16) counts as
 * an inline atom, as the arguments of the other objects do for their owners.
 */
public final class MathRadicalNode extends FormulaDefaults {

    @Override
    public final boolean isInlineAtom(Node2 node) {
        if (super.isInlineAtom(node)) {
            return true;
        }
        return node.getTypeCode() == 35 && ((BlockNode) node).environment.getStyleCode() == 16;
    }

    @Override
    public final int getStyleCode() {
        return 17;
    }
}
