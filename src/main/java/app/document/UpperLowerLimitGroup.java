/*
 * A formula element made of an upper and a lower FormulaBox, both created and inserted at
 * construction. Children added later go to one part according to their source part type. Layout
 * shrinks the lower part's contents before the base layout runs. The group's axis height then
 * comes from the upper part, with the lower part's depth added when upperFirst is false.
 */
package app.document;

public final class UpperLowerLimitGroup extends LimitsBase {
    public boolean upperFirst;
    public FormulaBox upperPart;
    public FormulaBox lowerPart;

    public UpperLowerLimitGroup(AncestorChainCollector collector, BlockNode parent, boolean upperFirst) {
        super(collector, parent);
        this.upperFirst = upperFirst;
        this.upperPart = new FormulaBox(collector, parent);
        this.lowerPart = new FormulaBox(collector, parent);
        if (upperFirst) {
            // Both parts are inserted at index 0, so the second insert ends up first: with
            // upperFirst true the child order is lower then upper, otherwise upper then lower.
            insertChild(this.upperPart, 0);
            insertChild(this.lowerPart, 0);
        } else {
            insertChild(this.lowerPart, 0);
            insertChild(this.upperPart, 0);
        }
    }

    @Override
    public final void addChild(FormulaBox child) {
        // Part type 8 goes to the upper part and 16 to the lower part; any other type throws, so
        // only these two may be added.
        switch (child.sourceNode.environment.getPartType()) {
            case 8:
                this.upperPart.addChild(child);
                break;
            case 16:
                this.lowerPart.addChild(child);
                break;
            default:
                throw new IllegalArgumentException(
                    "Cannot add child of this type to the UpperLimit/LowerLimit element. Only Argument and Limit parts are allowed."
                );
        }
    }

    @Override
    public final void layoutChildren() {
        // Each lower child is rendered before it is scaled, with the same factor from
        // roundToScale(0.72F) on both axes, and all of this happens before super.layoutChildren
        // runs.
        for (FormulaBox box : this.lowerPart.children) {
            box.render();
            float s = roundToScale(0.72F);
            box.scaleBy(s, s);
        }
        super.layoutChildren();
        // With upperFirst false the lower part's depth is added, e.g. depth 4 and upper axis
        // height 10 give 14; with upperFirst true the upper axis height is used alone.
        this.axisHeight = this.upperFirst
            ? this.upperPart.getAxisHeight()
            : this.lowerPart.bounds.depth + this.upperPart.getAxisHeight();
    }
}
