package app.document;

/**
 * header: a page or section header is a block.
 */
public final class HeaderStyle extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        applyBase(flags, bus, false);
    }
}
