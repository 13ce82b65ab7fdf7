package app.document;

/**
 * form: a block. Outside standards mode (mode 0) a form keeps the old line of space below it.
 */
public final class FormStyle extends DisplayBase {
    public int mode;

    public FormStyle(int mode) {
        this.mode = mode;
    }

    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        if (this.mode == 0) {
            bus.add(new NamedStream("margin-bottom", new Length(1.0d, 7), (byte) 0));
        }
        applyBase(flags, bus, false);
    }
}
