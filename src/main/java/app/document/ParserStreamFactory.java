/*
 * Tag handler whose rules are ComputedStyles wrapping a NamedStream with this handler's name, a
 * BorderStyle parsed from the source, and flag.
 */
package app.document;

public final class ParserStreamFactory extends TagHandler {
	@Override
	public final ComputedStyle buildRule(CssValueList source, boolean flag, boolean otherFlag) {
		BorderStyle border = new BorderStyle(source);
		return new ComputedStyle(new NamedStream(this.name, border, flag));
	}

	public ParserStreamFactory(String name) {
		super(name, false);
	}
}
