/*
 * Two-argument, non-volatile function that is true only when both arguments are true as booleans;
 * && skips converting the second argument when the first is false.
 */
package app.document;

public final class ConcatCondition extends AbstractFunction {
    @Override
    public final int getMinArgs() {
        return 2;
    }

    @Override
    public final int getMaxArgs() {
        return 2;
    }

    @Override
    public final boolean isVolatile() {
        return false;
    }

    @Override
    public final BoolValue evaluate(FunctionArgs args) {
        return new BooleanValue(args.get(0).asBoolean() && args.get(1).asBoolean());
    }
}
