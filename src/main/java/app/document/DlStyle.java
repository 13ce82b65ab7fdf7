package app.document;

/**
 * dl: a definition list is a block with a line of space above and below.
 */
public final class DlStyle extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        bus.add(new NamedStream("margin-top", new Length(1.0d, 7), (byte) 0));
        bus.add(new NamedStream("margin-bottom", new Length(1.0d, 7), (byte) 0));
        applyBase(flags, bus, false);
    }
}
