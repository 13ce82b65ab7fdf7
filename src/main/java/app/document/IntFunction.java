package app.document;

/**
 * INT of field formulas: the digits left of the decimal point of its argument, so INT(-2.7) is
 * -2.
 */
public final class IntFunction extends BuiltInFunction {
    @Override
    public final BoolValue evaluate(ArgumentList args) {
        double value = args.get(0).toDouble();
        double whole = value < 0 ? Math.ceil(value) : Math.floor(value);
        return ComparableValue.create(args, whole, 0);
    }

    @Override
    public final boolean isVolatile() {
        return false;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    public final int getMaxArgs() {
        return 1;
    }
}
