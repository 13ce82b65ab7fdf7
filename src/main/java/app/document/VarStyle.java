package app.document;

/**
 * var: a variable's name is set in italics.
 */
public final class VarStyle extends DisplayBase {
    @Override
    public final void applyDefaults(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("font-style", CssKeyword.ITALIC, (byte) 0));
    }
}
