package app.document;

/**
 * The default style of b: bold.
 */
public final class BoldStyle extends DisplayBase {
    @Override
    public final void apply(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("font-weight", CssKeyword.BOLD, (byte) 0));
    }
}
