/*
 * Item with style code 23 that also counts type-35 block nodes whose environment has style code 7
 * as inline atoms.
 */
package app.document;

public final class ProtectedFlagItem extends FormulaDefaults {
    @Override
    public final boolean isInlineAtom(Node2 node) {
        if (!super.isInlineAtom(node)) {
            return node.getTypeCode() == 35 && ((BlockNode) node).environment.getStyleCode() == 7;
        }
        return true;
    }

    @Override
    public final int getStyleCode() {
        return 23;
    }

    public final void setFlag(boolean flag) {
        // The flag is passed as both value arguments for property 15540.
        this.setProperty(15540, flag, flag);
    }
}
