package app.document;

/**
 * The default style of blockquote: a block with 1em above and below and 40px at each side.
 */
public final class BlockquoteStyle extends DisplayBase {
    @Override
    public final void apply(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        bus.add(new NamedStream("margin-top", new Length(1.0, 7), (byte) 0));
        bus.add(new NamedStream("margin-bottom", new Length(1.0, 7), (byte) 0));
        bus.add(new NamedStream("margin-left", new Length(40.0, 6), (byte) 0));
        bus.add(new NamedStream("margin-right", new Length(40.0, 6), (byte) 0));
    }
}
