package app.document;

public final class CloseParenToken extends SymbolToken {

    public CloseParenToken() {
        // Token for the closing parenthesis.
        super(TokenTypes.CLOSE_PAREN, ')', 3);
    }

}
