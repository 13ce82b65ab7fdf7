/*
 * Adds one font-weight declaration, using CssKeyword.FONT_WEIGHT, to the event bus; the style
 * flags are not read.
 */
package app.document;

public final class FontWeightRule extends DisplayBase {
    @Override
    public final void apply(StyleFlags styleFlags, EventBus eventBus) {
        eventBus.add(new NamedStream("font-weight", CssKeyword.FONT_WEIGHT, (byte) 0));
    }
}
