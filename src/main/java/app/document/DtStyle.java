package app.document;

/**
 * dt: a definition term is a block.
 */
public final class DtStyle extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        applyBase(flags, bus, false);
    }
}
