package app.document;

/**
 * Formula defaults with a toggle for option 15010.
 */
public class PropertyToggle extends FormulaDefaults {
    @Override
    public final boolean isInlineAtom(Node2 node) {
        // Only node type 35 with alignment 0 counts as inline.
        if (node.getNodeType() == 35) {
            BlockNode word = (BlockNode) node;
            if (word.environment.getAlignment() == 0)
                return true;
        }
        return false;
    }

    @Override
    public final int getStyleCode() {
        return 1;
    }

    /**
     * Sets option 15010 to the given value.
     */
    public final void setOption(int value) {
        // The third argument is true for every value except 1.
        setValue(15010, value, value != 1);
    }
}
