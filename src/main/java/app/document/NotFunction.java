package app.document;

/**
 * NOT of field formulas: true (1) when its one argument is false (0), false otherwise.
 */
public final class NotFunction extends BuiltInFunction {
    @Override
    public final BoolValue evaluate(ArgumentList args) {
        return new BooleanValue(!args.get(0).asBoolean());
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
