package app.document;

/**
 * h1: a bold block heading, 2.0em high, with 0.67em of space above and below.
 */
public final class HeadingStyle1 extends DisplayBase {
    @Override
    public final void addFontDefaults(StyleFlags styleFlags, EventBus bus) {
        bus.add(new NamedStream("font-size", new Length(2.0d, 7), (byte) 0));
        bus.add(new NamedStream("font-weight", CssKeyword.BOLD, (byte) 0));
    }

    @Override
    public final void addBlockDefaults(StyleFlags styleFlags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        bus.add(new NamedStream("margin-top", new Length(0.67d, 7), (byte) 0));
        bus.add(new NamedStream("margin-bottom", new Length(0.67d, 7), (byte) 0));
        DisplayBase.addCommonDefaults(styleFlags, bus, false);
    }
}
