package app.document;

/**
 * Formula options of an upper-limit object (RTF \mlimUpp, OMML limUpp): a base and the limit over
 * it. Style code 18; its lim argument (style code 16) counts as an inline atom.
 */
public final class SpanFilter extends FormulaDefaults {

    @Override
    public final boolean isInlineAtom(Node2 node) {
        if (super.isInlineAtom(node)) {
            return true;
        }
        return node.getTypeCode() == 35 && ((BlockNode) node).environment.getStyleCode() == 16;
    }

    @Override
    public final int getStyleCode() {
        return 18;
    }
}
