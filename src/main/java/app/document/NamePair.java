/*
 * Holds two public strings, first and second, set by the constructor.
 */
package app.document;

public final class NamePair {

	public NamePair(String first, String second) {

		this.first = first;
		this.second = second;
	}

	public String first;
	public String second;
}
