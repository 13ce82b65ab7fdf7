package app.document;

/**
 * summary: the visible heading of a details element is a block.
 */
public final class DisplayProperty2 extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
    }
}
