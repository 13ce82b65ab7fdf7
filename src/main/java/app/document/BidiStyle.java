package app.document;

/**
 * The default style of bdo: the bidirectional algorithm is overridden, so the text runs in the direction its dir attribute gives.
 */
public final class BidiStyle extends DisplayBase {
    @Override
    public final void apply(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("unicode-bidi", new CssIdentifier("bidi-override"), (byte) 0));
    }
}
