package app.document;

/**
 * Anything that reports a name through getName.
 */
public interface NamedItem {
	String getName();
}
