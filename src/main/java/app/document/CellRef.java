package app.document;

import app.render.LocaleSymbols;

import java.text.DecimalFormatSymbols;

/**
 * How one piece of a function's argument list reads. Where the number grouping character is also
 * the list separator, FormulaParser.handleRef splits "SUM(1,000,2)" into "1", "000" and "2" and
 * uses this to tell a digit group that continues the number before it from an argument of its own.
 * <p>
 * kind: 0 not a number, 1 a plain number, 2 a percentage ("5%"), 3 an amount with the locale's
 * currency symbol ("$1"). flags: 1 the piece is a plain number; 4 it starts with white space;
 * 8 the number has an exponent; 16 it has decimals; 32 it has a sign; 64 it ends with white
 * space; 128 its last character is a digit. The number flags (1, 8, 16, 32) are set only for
 * kind 1. length: the count of digits before the decimal separator.
 */
public final class CellRef {
    public int flags;
    public int kind;
    public int length;
    /** The piece without its surrounding white space. */
    public String text;

    public CellRef(String piece) {
        String s = piece == null ? "" : piece;
        text = s.trim();
        if (text.length() == 0) {
            return;
        }
        if (Character.isWhitespace(s.charAt(0))) {
            flags |= 4;
        }
        if (Character.isWhitespace(s.charAt(s.length() - 1))) {
            flags |= 64;
        }
        if (Character.isDigit(text.charAt(text.length() - 1))) {
            flags |= 128;
        }

        DecimalFormatSymbols symbols = LocaleSymbols.symbols();
        String body = text;
        boolean currency = false;
        boolean percent = false;
        String symbol = symbols.getCurrencySymbol();
        if (symbol.length() > 0 && body.startsWith(symbol)) {
            body = body.substring(symbol.length()).trim();
            currency = true;
        } else if (symbol.length() > 0 && body.endsWith(symbol)) {
            body = body.substring(0, body.length() - symbol.length()).trim();
            currency = true;
        } else if (body.endsWith("%") || body.charAt(body.length() - 1) == symbols.getPercent()) {
            body = body.substring(0, body.length() - 1).trim();
            percent = true;
        }

        int n = body.length();
        int i = 0;
        int numberFlags = 0;
        if (i < n && (body.charAt(i) == '+' || body.charAt(i) == '-')) {
            numberFlags |= 32;
            i++;
        }
        int digits = 0;
        while (i < n && Character.isDigit(body.charAt(i))) {
            digits++;
            i++;
        }
        int decimals = 0;
        if (i < n && body.charAt(i) == symbols.getDecimalSeparator()) {
            numberFlags |= 16;
            i++;
            while (i < n && Character.isDigit(body.charAt(i))) {
                decimals++;
                i++;
            }
        }
        if (digits + decimals == 0) {
            return;
        }
        if (i < n && (body.charAt(i) == 'e' || body.charAt(i) == 'E')) {
            int j = i + 1;
            if (j < n && (body.charAt(j) == '+' || body.charAt(j) == '-')) {
                j++;
            }
            int start = j;
            while (j < n && Character.isDigit(body.charAt(j))) {
                j++;
            }
            if (j > start) {
                numberFlags |= 8;
                i = j;
            }
        }
        if (i != n) {
            return;
        }

        length = digits;
        if (currency) {
            kind = 3;
        } else if (percent) {
            kind = 2;
        } else {
            kind = 1;
            flags |= 1 | numberFlags;
        }
    }

    /** Whether the piece is empty or only white space. */
    public boolean isBlank() {
        return text.length() == 0;
    }
}
