/*
 * StateBase subtype that only adds a public int index.
 */
package app.document;

public final class NumberedElement extends StateBase {
	public int index;
}
