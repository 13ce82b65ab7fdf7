package app.document;

/**
 * div: a generic block; its align attribute sets the text alignment.
 */
public final class DivStyle extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        applyBase(flags, bus, false);
    }
}
