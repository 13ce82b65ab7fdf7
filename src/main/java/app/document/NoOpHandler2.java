package app.document;

/**
 * A handler whose reset does nothing.
 */
public final class NoOpHandler2 extends FieldHandler {

    public NoOpHandler2(FieldState state) {
        super(state);
    }

    @Override
    public final void onReset() {
    }
}
