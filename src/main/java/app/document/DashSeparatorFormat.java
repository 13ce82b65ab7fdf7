package app.document;

public final class DashSeparatorFormat extends SymbolToken {
    public DashSeparatorFormat() {
        // Splits on '-' with the standard token types.
        super(TokenTypes.standard, '-', 1);
    }
}
