package app.document;

/**
 * The default style of small: a smaller font.
 */
public final class SmallStyle extends DisplayBase {
    @Override
    public final void apply(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("font-size", CssKeyword.SMALLER, (byte) 0));
    }
}
