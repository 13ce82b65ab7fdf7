/*
 * Applies font-style by adding a normal-valued NamedStream to the event bus, whatever the flags.
 */
package app.document;

public final class FontStyle extends DisplayBase {
    @Override
    public final void apply(StyleFlags flags, EventBus events) {
        events.add(new NamedStream("font-style", CssKeyword.NORMAL, (byte)0));
    }
}
