/*
 * Adds one "text-decoration" stream holding CssKeyword.decoration, whatever the style flags.
 */
package app.document;

public final class TextDecorationStyle extends DisplayBase {
	@Override
	public final void applyDecoration(StyleFlags style, EventBus builder) {
		builder.add(new NamedStream("text-decoration", new CssValueList(CssKeyword.decoration)));
	}
}
