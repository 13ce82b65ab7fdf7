package app.document;

/**
 * OR of field formulas: true when either of its two arguments is true; the second is not converted
 * when the first is true.
 */
public final class OrFunction extends AbstractFunction {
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
        return new BooleanValue(args.get(0).asBoolean() || args.get(1).asBoolean());
    }
}
