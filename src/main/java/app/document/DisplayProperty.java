/*
 * Applying it posts a "display" NamedStream with CssKeyword.displayValue and ignores args.
 */
package app.document;

public final class DisplayProperty extends DisplayBase {
    @Override
    public final void apply(StyleFlags args, EventBus bus) {
        bus.post(new NamedStream("display", CssKeyword.displayValue, (byte) 0));
    }
}
