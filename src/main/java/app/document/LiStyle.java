package app.document;

/**
 * li: a list item.
 */
public final class LiStyle extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.LIST_ITEM, (byte) 0));
    }
}
