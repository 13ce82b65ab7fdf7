package app.document;

/**
 * The default style of center: a block with its content centered.
 */
public final class CenterStyle extends DisplayBase {
    @Override
    public final void apply(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        bus.add(new NamedStream("text-align", CssKeyword.CENTER, (byte) 0));
    }
}
