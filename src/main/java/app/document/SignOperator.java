/*
 * Implements a fixed one-argument sign function: evaluate takes Math.signum of the argument as a
 * double, giving -1.0, a zero or 1.0 (NaN stays NaN), and returns it as a ComparableValue holding
 * the argument, with ascending set to false.
 */
package app.document;

import app.render.MathUtil;

public final class SignOperator extends AbstractOperator {
    @Override
    public final boolean isVariadic() {
        return false;
    }
    @Override
    public final int minArgs() {
        return 1;
    }
    @Override
    public final int maxArgs() {
        return 1;
    }
    @Override
    public final BoolValue evaluate(ArgumentList args) {
        BoolValue argValue = args.get(0);
        double result = Math.signum(args.get(0).toDouble());
        ArgumentList comparisonList = new ArgumentList();
        MathUtil.appendTo(comparisonList.items, argValue);
        ComparableValue comparable = ComparableValue.create(comparisonList, result, -1);
        comparable.ascending = false;
        return comparable;
    }
}
