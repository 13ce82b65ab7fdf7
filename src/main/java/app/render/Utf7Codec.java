package app.render;

/**
 The UTF-7 character encoding.
 */
public final class Utf7Codec extends TextEncoding
{
	/**
	 Creates the UTF-7 character encoding.
	 */
	public Utf7Codec()
	{
		// Pairs the fixed encoding metadata with a new Utf7Converter per instance.
		super(new CharsetDescriptor(65000, "utf-7", "utf-7", "utf-7", "utf-7", 1200), new Utf7Converter());
	}
}
