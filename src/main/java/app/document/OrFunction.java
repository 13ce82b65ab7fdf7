package app.document;

/**
 * OR of field formulas: true (1) when either of its two arguments is true, false (0) when both
 * are false.
 */
public final class OrFunction extends BuiltInFunction {
    @Override
    public final BoolValue evaluate(ArgumentList args) {
        return new BooleanValue(args.get(0).asBoolean() || args.get(1).asBoolean());
    }

    @Override
    public final boolean isVolatile() {
        return false;
    }

    @Override
    public final int getMinArgs() {
        return 2;
    }

    @Override
    public final int getMaxArgs() {
        return 2;
    }
}
