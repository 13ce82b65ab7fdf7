package app.document;

/**
 * dir: an old directory list, laid out like ul: a block with a disc marker, indented 40px.
 */
public final class DirStyle extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        bus.add(new NamedStream("list-style-type", CssKeyword.DISC, (byte) 0));
        bus.add(new NamedStream("margin-top", new Length(1.0d, 7), (byte) 0));
        bus.add(new NamedStream("margin-bottom", new Length(1.0d, 7), (byte) 0));
        bus.add(new NamedStream("-aw-margin-start", new Length(40d, 6), (byte) 0));
        applyBase(flags, bus, false);
    }
}
