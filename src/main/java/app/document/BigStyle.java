package app.document;

/**
 * The default style of big: a larger font.
 */
public final class BigStyle extends DisplayBase {
    @Override
    public final void apply(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("font-size", CssKeyword.LARGER, (byte) 0));
    }
}
