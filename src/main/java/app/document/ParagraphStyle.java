package app.document;

/**
 * p: a block with a line of space (1em) above and below; its common attributes (such as align)
 * map as for div.
 */
public final class ParagraphStyle extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        bus.add(new NamedStream("margin-top", new Length(1.0d, 7), (byte) 0));
        bus.add(new NamedStream("margin-bottom", new Length(1.0d, 7), (byte) 0));
        applyBase(flags, bus, false);
    }
}
