/*
 * Defines the separator token for the '.' character, passing 3 to the base token.
 */
package app.document;

public final class DotSeparatorSpec extends SymbolToken {
    public DotSeparatorSpec() {
        super(TokenTypes.SEPARATOR, '.', 3);
    }
}
