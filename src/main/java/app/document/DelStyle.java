package app.document;

/**
 * del: deleted text is struck through.
 */
public final class DelStyle extends DisplayBase {
    @Override
    public final void applyDecoration(StyleFlags style, EventBus bus) {
        bus.add(new NamedStream("text-decoration", CssKeyword.LINE_THROUGH, (byte) 0));
    }
}
