/*
 * Adds display: block to the event bus for every element, whatever its flags.
 */
package app.document;

public final class DisplayBlockRule extends DisplayBase {
    @Override
    public final void applyDisplay(StyleFlags flags, EventBus bus) {
        bus.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
    }
}
