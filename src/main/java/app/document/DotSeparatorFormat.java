/*
 * A symbol token for the '.' character, built with the default token type and the value 4.
 */
package app.document;

public final class DotSeparatorFormat extends SymbolToken {

	public DotSeparatorFormat() {
		super(TokenTypes.DEFAULT, '.', 4);
	}
}
