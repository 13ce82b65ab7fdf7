/*
 * Supplies fixed style defaults: fonts get a font-size of Length(1.5, 7) and bold weight, and
 * blocks get block display plus the shared defaults from addCommonDefaults with false.
 */
package app.document;

public final class DefaultStyleSheet extends DisplayBase {
    @Override
    public final void addFontDefaults(StyleFlags styleFlags, EventBus ownerQueue) {
        ownerQueue.add(new NamedStream("font-size", new Length(1.5d, 7), (byte) 0));
        ownerQueue.add(new NamedStream("font-weight", CssKeyword.BOLD, (byte) 0));
    }

    @Override
    public final void addBlockDefaults(StyleFlags styleFlags, EventBus ownerQueue) {
        ownerQueue.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
        DisplayBase.addCommonDefaults(styleFlags, ownerQueue, false);
    }
}
