package app.document;

/**
 * The default style of colgroup: a table column group.
 */
public final class ColgroupStyle extends DisplayBase {
    @Override
    public final void apply(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", new CssIdentifier("table-column-group"), (byte) 0));
    }
}
