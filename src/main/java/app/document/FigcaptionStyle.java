package app.document;

/**
 * figcaption: a figure caption is a block.
 */
public final class FigcaptionStyle extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        applyBase(flags, bus, false);
    }
}
