package app.document;

/**
 * A matcher of a term against a fixed set of keys (TwoKeyLookup): matchIndex gives the 1-based index
 * of the key the term matches, or 0 for none.
 */
public abstract class KeyMatcher {
	public abstract KeyMatcher copy();

	public abstract int matchIndex(String term);

	/** Whether the term is the key, letter case aside. A key that is not set matches nothing. */
	public static boolean matches(String term, String key) {
		return key != null && key.equalsIgnoreCase(term);
	}
}
