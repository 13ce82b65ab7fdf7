package app.document;

/**
 * IF of field formulas: IF(x, y, z) gives y when x is true and z when it is false.
 */
public final class IfFunction extends BuiltInFunction {
    @Override
    public final BoolValue evaluate(ArgumentList args) {
        return args.get(0).asBoolean() ? args.get(1) : args.get(2);
    }

    @Override
    public final boolean isVolatile() {
        return false;
    }

    @Override
    public final int getMinArgs() {
        return 3;
    }

    @Override
    public final int getMaxArgs() {
        return 3;
    }
}
