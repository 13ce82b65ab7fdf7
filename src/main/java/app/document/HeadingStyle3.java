package app.document;

/**
 * h3: a bold block heading, 1.17em high, with 1.0em of space above and below.
 */
public final class HeadingStyle3 extends DisplayBase {
    @Override
    public final void addFontDefaults(StyleFlags styleFlags, EventBus bus) {
        bus.add(new NamedStream("font-size", new Length(1.17d, 7), (byte) 0));
        bus.add(new NamedStream("font-weight", CssKeyword.BOLD, (byte) 0));
    }

    @Override
    public final void addBlockDefaults(StyleFlags styleFlags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        bus.add(new NamedStream("margin-top", new Length(1.0d, 7), (byte) 0));
        bus.add(new NamedStream("margin-bottom", new Length(1.0d, 7), (byte) 0));
        DisplayBase.addCommonDefaults(styleFlags, bus, false);
    }
}
