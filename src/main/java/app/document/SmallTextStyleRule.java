/*
 * Defaults give bold weight and a 0.67 font-size length; element styles make the element a block
 * and then call applyBase with false.
 */
package app.document;

public final class SmallTextStyleRule extends DisplayBase {
	@Override
	public final void applyDefaults(final StyleFlags styleDictionary, final EventBus context) {
		context.add(new NamedStream("font-size", new Length(0.67d, 7), (byte) 0));
		context.add(new NamedStream("font-weight", CssKeyword.BOLD, (byte) 0));
	}

	@Override
	public final void applyElementStyles(final StyleFlags styleDictionary, final EventBus context) {
		context.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));

		applyBase(styleDictionary, context, false);
	}
}
