package app.document;

public final class DotDelimitedFormat
extends DelimitedFormat {
    public DotDelimitedFormat() {
        // Splits on '.' with the standard token types.
        super(TokenTypes.standard, '.', 1);
    }
}
