/*
 * Lays out a node by solving its sub-system, packing the start and end rule values into
 * packedSize, adding a zero rule for each end found zero, then solving again and marking the node
 * fixed rather than relaxed.
 */
package app.document;

public abstract class AbstractRangeBox extends LayoutNode4
{
    public AbstractRangeBox(Engine context) {
        super(context);
    }

    @Override
    public void layout() {
        sub.solve();
        float a, b;
        // An infinite bound is packed as 0 instead of its raw value.
        if (Float.isInfinite(startRule.value)) {
            a = 0;
        } else {
            a = startRule.value;
        }
        if (Float.isInfinite(endRule.value)) {
            b = 0;
        } else {
            b = endRule.value;
        }
        packedSize = app.render.MathUtil.packFloats(a, b);
        if (app.render.MathUtils.isZero(a)) {
            context.constraints.addRule(0, startRule);
        }
        if (app.render.MathUtils.isZero(b)) {
            context.constraints.addRule(0, endRule);
        }

        sub.solve();
        relaxedFlag = false;
        fixedFlag = true;
    }

}
