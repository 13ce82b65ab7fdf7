package app.document;

/**
 * footer: a page or section footer is a block.
 */
public final class FooterStyle extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        applyBase(flags, bus, false);
    }
}
