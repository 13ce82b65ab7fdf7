/*
 * Reports style code 10 and counts as inline atoms only type-35 block nodes whose environment has
 * style code 11 or 12; getOutlineLevel reads property 15460 as an int.
 */
package app.document;

public final class OutlineLevelFilter extends FormulaDefaults {
    public OutlineLevelFilter() {
    }

    @Override
    public int getStyleCode() {
        return 10;
    }

    @Override
    public boolean isInlineAtom(Node2 node) {
        if (node.getTypeCode() == 35) {
            BlockNode block = (BlockNode)node;
            FormulaDefaults environment = block.environment;
            return environment.getStyleCode() == 12 || environment.getStyleCode() == 11;
        }
        return false;
    }

    public int getOutlineLevel() {
        return (Integer)this.getProperty(15460);
    }
}
