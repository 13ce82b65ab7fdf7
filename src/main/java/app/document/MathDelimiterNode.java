package app.document;

/**
 * Formula options of a sub-superscript object (RTF \msSubSup, OMML sSubSup): a base with a
 * subscript and a superscript. Style code 28, between sSub (27) and sSup (29); the sub and sup
 * arguments (style codes 24 and 25) count as inline atoms, as for the pre-script object.
 */
public final class MathDelimiterNode extends FormulaDefaults {

    @Override
    public final boolean isInlineAtom(Node2 node) {
        if (super.isInlineAtom(node)) {
            return true;
        }
        if (node.getTypeCode() == 35) {
            int style = ((BlockNode) node).environment.getStyleCode();
            return style == 24 || style == 25;
        }
        return false;
    }

    @Override
    public final int getStyleCode() {
        return 28;
    }
}
