package app.document;

/**
 * marquee: an inline block.
 */
public final class MarqueeStyle extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.INLINE_BLOCK, (byte) 0));
    }
}
