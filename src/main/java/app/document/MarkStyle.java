package app.document;

/**
 * mark: black text on a yellow ground.
 */
public final class MarkStyle extends DisplayBase {
    @Override
    public final void applyStyle(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("background-color", CssKeyword.parseColor("yellow"), (byte) 0));
        bus.add(new NamedStream("color", CssKeyword.parseColor("black"), (byte) 0));
    }
}
