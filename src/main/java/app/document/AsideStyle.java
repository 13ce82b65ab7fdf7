package app.document;

/**
 * The default style of aside: a block.
 */
public final class AsideStyle extends DisplayBase {
    @Override
    public final void apply(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
    }
}
