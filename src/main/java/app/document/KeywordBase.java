package app.document;

/**
 * A keyword known under one or more names (Keyword): matchLevel tells how well a text names it,
 * 0 when it does not.
 */
public abstract class KeywordBase {
	public abstract KeywordBase copy();

	public abstract int matchLevel(String text);

	/** Whether the text is the name, letter case aside. A name that is not set matches nothing. */
	public static boolean matches(String text, String name) {
		return name != null && name.equalsIgnoreCase(text);
	}
}
