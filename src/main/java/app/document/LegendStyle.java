package app.document;

/**
 * legend: a block with 2 pixels of padding at either side.
 */
public final class LegendStyle extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        bus.add(new NamedStream("padding-left", new Length(2.0, 6), (byte) 0));
        bus.add(new NamedStream("padding-right", new Length(2.0, 6), (byte) 0));
    }
}
