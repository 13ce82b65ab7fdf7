package app.document;

/**
 * The default style of address: a block in italics.
 */
public final class AddressStyle extends DisplayBase {
    @Override
    public final void apply(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        bus.add(new NamedStream("font-style", CssKeyword.ITALIC, (byte) 0));
    }
}
