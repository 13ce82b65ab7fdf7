package app.document;

/**
 * A list label of one lower-case letter and ')': "a)", "b)". TokenMatcher tries it after the
 * letter schemes with '.' and before the digit and roman ones with ')', so "i)" after "h)" is read
 * as a letter.
 */
public final class ParenSeparatorFormat extends SymbolToken {
    public ParenSeparatorFormat() {
        super(TokenTypes.standard, ')', 1);
    }
}
