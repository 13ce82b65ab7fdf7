package app.document;

/**
 * NOT of field formulas: the logical opposite of its one argument.
 */
public final class NotFunction extends AbstractFunction {
    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    public final int getMaxArgs() {
        return 1;
    }

    @Override
    public final boolean isVolatile() {
        return false;
    }

    @Override
    public final BoolValue evaluate(FunctionArgs args) {
        return new BooleanValue(!args.get(0).asBoolean());
    }
}
