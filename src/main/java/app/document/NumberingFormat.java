/*
 * Pairs a numbering scheme with the number strings and text of one numbering. The constructor
 * rejects null numbers or text. isSimple holds when the scheme is simple, or when there is exactly
 * one number and the scheme matches it.
 */
package app.document;

public final class NumberingFormat {
    public String numberingText;
    public int startValue;
    public TokenParser scheme;
    public String[] numbers;
    public TextBuffer2 suffixNumbers;
    public TextBuffer2 prefixNumbers;

    public NumberingFormat(TokenParser scheme, String[] numbers, String numberingText) {
        if (numbers == null)
            throw new NullPointerException("numbers");
        if (numberingText == null)
            throw new NullPointerException("numberingText");
        this.scheme = scheme;
        this.numbers = numbers;
        this.numberingText = numberingText;
    }

    public String lastNumber() {
        // Throws for an empty array, since index -1 is out of range.
        return this.numbers[this.numbers.length - 1];
    }

    public boolean isSimple() {
        return this.scheme.simple || (this.numbers.length == 1 && this.scheme.matches(this.numbers[0]));
    }
}
