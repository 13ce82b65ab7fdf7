/*
 * A symbol token for the '.' character, built with the standard token type.
 */
package app.document;

public final class DotDelimitedFormat
extends SymbolToken {
    public DotDelimitedFormat() {
        super(TokenTypes.standard, '.', 1);
    }
}
