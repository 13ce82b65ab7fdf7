package app.document;

public final class ParserStreamFactory extends StreamFactoryBase {
	@Override
	public final ComputedStyle createStream(StyleSource source, boolean flag, boolean otherFlag) {
		BorderStyle border = new BorderStyle(source);
		return new ComputedStyle(new NamedStream(this.name, border, flag));
	}

	public ParserStreamFactory(String name) {
		super(name, false);
	}
}
