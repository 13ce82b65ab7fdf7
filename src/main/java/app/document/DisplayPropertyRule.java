/*
 * Ignores the style flags and adds to the event bus a new display property holding the
 * RULE_DISPLAY keyword with flag byte 0.
 */
package app.document;

public final class DisplayPropertyRule extends DisplayBase {
	@Override
	public final void apply(StyleFlags styleFlags, EventBus eventBus) {
		StyleProperty prop = new NamedStream("display", CssKeyword.RULE_DISPLAY, (byte) 0);
		eventBus.add(prop);
	}
}
