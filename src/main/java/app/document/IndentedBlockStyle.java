/*
 * Makes the element a block and sets its -aw-margin-start to a length of 40.
 */
package app.document;

public final class IndentedBlockStyle extends DisplayBase {
	@Override
	public final void applyElementStyles(final StyleFlags styleDictionary, final EventBus context) {
		context.add(new NamedStream("display", CssKeyword.BLOCK, (byte) 0));
		context.add(new NamedStream("-aw-margin-start", new Length(40d, 6), (byte) 0));
	}
}
