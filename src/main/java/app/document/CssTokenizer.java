package app.document;

import app.render.Item2;

/**
 * Reads style sheet text as CSS tokens, one per call of next (CSS Syntax Level 3, section 4), for
 * StyleSheetParser's string entry points (parseTermFromString, parseMediaQueryString). Token types
 * are Item2's: 0 identifier, 1 function, 2 at-keyword, 3 hash, 4 string, 5 bad string, 6 url,
 * 7 bad url, 8 delimiter, 9 number, 10 percentage, 11 dimension, 12 whitespace, 13 "<!--",
 * 14 "-->", 15 colon, 16 semicolon, 17 comma, 18 "(", 19 ")", 20 "{", 21 "}", 22 "[", 23 "]",
 * 24 end. Comments are dropped. A url written with a quoted string and nothing else, as in
 * url("a.css"), is read as one url token too (CSS 2.1's URI token), so that @import and CssUrl
 * take both spellings.
 */
public final class CssTokenizer extends Iterator2 {
    private static final int EOF = -1;

    private final String text;
    private int pos;
    private Item2 current = Item2.EOF;
    /**
     * Set: the next call of next gives the last token again (CSS Syntax's "reconsume the current
     * token"). moveBack sets it, so one token can be stepped back over.
     */
    public boolean strict;

    public CssTokenizer(String str) {
        // Preprocessing (CSS Syntax 3.3): CR LF, CR and FF are newlines, NUL is U+FFFD.
        this.text = str.replace("\r\n", "\n").replace('\r', '\n').replace('\f', '\n').replace('\0', '\uFFFD');
    }

    @Override
    public Item2 next() {
        if (strict) {
            strict = false;
            return current;
        }
        current = readToken();
        return current;
    }

    @Override
    public void moveBack() {
        strict = true;
    }

    private int at(int i) {
        return i < text.length() ? text.charAt(i) : EOF;
    }

    private Item2 readToken() {
        while (text.startsWith("/*", pos)) {
            int end = text.indexOf("*/", pos + 2);
            pos = end < 0 ? text.length() : end + 2;
        }
        int c = at(pos);
        if (c == EOF) {
            return Item2.EOF;
        }
        if (isWhitespace(c)) {
            // One whitespace token for a run, comments inside it included: the parser skips a
            // single whitespace token before a term.
            while (isWhitespace(at(pos)) || text.startsWith("/*", pos)) {
                if (isWhitespace(at(pos))) {
                    pos++;
                } else {
                    int end = text.indexOf("*/", pos + 2);
                    pos = end < 0 ? text.length() : end + 2;
                }
            }
            return new Item2(12);
        }
        switch (c) {
            case '"':
            case '\'':
                pos++;
                return readString(c);
            case '#':
                if (isNameChar(at(pos + 1)) || isValidEscape(pos + 1)) {
                    pos++;
                    boolean isId = startsIdentifier(pos);
                    return new HashToken(readName(), isId);
                }
                break;
            case '(':
                pos++;
                return new Item2(18);
            case ')':
                pos++;
                return new Item2(19);
            case ',':
                pos++;
                return new Item2(17);
            case ':':
                pos++;
                return new Item2(15);
            case ';':
                pos++;
                return new Item2(16);
            case '[':
                pos++;
                return new Item2(22);
            case ']':
                pos++;
                return new Item2(23);
            case '{':
                pos++;
                return new Item2(20);
            case '}':
                pos++;
                return new Item2(21);
            case '+':
            case '.':
                if (startsNumber(pos)) {
                    return readNumeric();
                }
                break;
            case '-':
                if (startsNumber(pos)) {
                    return readNumeric();
                }
                if (text.startsWith("-->", pos)) {
                    pos += 3;
                    return new Item2(14);
                }
                if (startsIdentifier(pos)) {
                    return readIdentLike();
                }
                break;
            case '<':
                if (text.startsWith("<!--", pos)) {
                    pos += 4;
                    return new Item2(13);
                }
                break;
            case '@':
                if (startsIdentifier(pos + 1)) {
                    pos++;
                    return new StringToken(2, readName());
                }
                break;
            case '\\':
                if (isValidEscape(pos)) {
                    return readIdentLike();
                }
                break;
            default:
                if (isDigit(c)) {
                    return readNumeric();
                }
                if (isNameStart(c)) {
                    return readIdentLike();
                }
                break;
        }
        pos++;
        return new CharLiteral((char) c);
    }

    /** A string up to the closing quote; a newline in it ends it as a bad string (type 5). */
    private Item2 readString(int quote) {
        StringBuilder value = new StringBuilder();
        while (true) {
            int c = at(pos);
            if (c == EOF) {
                return new StringToken(4, value.toString());
            }
            if (c == quote) {
                pos++;
                return new StringToken(4, value.toString());
            }
            if (c == '\n') {
                // The newline is left for the next token.
                return new Item2(5);
            }
            pos++;
            if (c == '\\') {
                int n = at(pos);
                if (n == '\n') {
                    pos++;
                } else if (n != EOF) {
                    value.appendCodePoint(readEscape());
                }
            } else {
                value.append((char) c);
            }
        }
    }

    /** An identifier, a function name (with its "("), or a url. */
    private Item2 readIdentLike() {
        String name = readName();
        if (at(pos) != '(') {
            return new StringToken(0, name);
        }
        pos++;
        if ("url".equalsIgnoreCase(name)) {
            int start = pos;
            while (isWhitespace(at(pos))) {
                pos++;
            }
            int c = at(pos);
            if (c == '"' || c == '\'') {
                pos++;
                Item2 string = readString(c);
                while (isWhitespace(at(pos))) {
                    pos++;
                }
                if (string.type == 4 && at(pos) == ')') {
                    pos++;
                    return new StringToken(6, ((StringToken) string).value);
                }
                // Anything else after the string: the url( is a function and the string its
                // argument, as CSS Syntax reads it.
                pos = start;
                return new StringToken(1, name);
            }
            return readUrl();
        }
        return new StringToken(1, name);
    }

    /** An unquoted url after "url(" and its leading whitespace. */
    private Item2 readUrl() {
        StringBuilder value = new StringBuilder();
        while (true) {
            int c = at(pos);
            if (c == EOF) {
                return new StringToken(6, value.toString());
            }
            pos++;
            if (c == ')') {
                return new StringToken(6, value.toString());
            }
            if (isWhitespace(c)) {
                while (isWhitespace(at(pos))) {
                    pos++;
                }
                if (at(pos) == ')' || at(pos) == EOF) {
                    if (at(pos) == ')') {
                        pos++;
                    }
                    return new StringToken(6, value.toString());
                }
                return skipBadUrl();
            }
            if (c == '"' || c == '\'' || c == '(' || isNonPrintable(c)) {
                return skipBadUrl();
            }
            if (c == '\\') {
                if (!isValidEscape(pos - 1)) {
                    return skipBadUrl();
                }
                value.appendCodePoint(readEscape());
            } else {
                value.append((char) c);
            }
        }
    }

    /** Consumes the rest of a bad url through its ")" (escapes taken whole). */
    private Item2 skipBadUrl() {
        while (true) {
            int c = at(pos);
            if (c == EOF) {
                return new Item2(7);
            }
            pos++;
            if (c == ')') {
                return new Item2(7);
            }
            if (c == '\\' && isValidEscape(pos - 1)) {
                readEscape();
            }
        }
    }

    /** A number, then a unit (dimension) or '%' (percentage) right after it. */
    private Item2 readNumeric() {
        int start = pos;
        boolean integer = true;
        int c = at(pos);
        if (c == '+' || c == '-') {
            pos++;
        }
        while (isDigit(at(pos))) {
            pos++;
        }
        if (at(pos) == '.' && isDigit(at(pos + 1))) {
            integer = false;
            pos += 2;
            while (isDigit(at(pos))) {
                pos++;
            }
        }
        int e = at(pos);
        if (e == 'e' || e == 'E') {
            int n = at(pos + 1);
            if (isDigit(n) || ((n == '+' || n == '-') && isDigit(at(pos + 2)))) {
                integer = false;
                pos += isDigit(n) ? 1 : 2;
                while (isDigit(at(pos))) {
                    pos++;
                }
            }
        }
        String digits = text.substring(start, pos);
        double value = Double.parseDouble(digits);
        boolean explicitSign = c == '+' || c == '-';
        NumberToken token;
        if (startsIdentifier(pos)) {
            token = new DimensionToken(value, readName());
            token.explicitSign = explicitSign;
        } else if (at(pos) == '%') {
            pos++;
            token = new NumberToken(10, value, explicitSign);
        } else {
            token = new NumberToken(9, value, explicitSign);
        }
        // CSS Syntax's type flag: only an integer counts in an+b (XmlUtil.parseNthExpression).
        token.valid = integer;
        return token;
    }

    /** Name code points and escapes from pos on. */
    private String readName() {
        StringBuilder name = new StringBuilder();
        while (true) {
            int c = at(pos);
            if (isNameChar(c)) {
                name.append((char) c);
                pos++;
            } else if (isValidEscape(pos)) {
                pos++;
                name.appendCodePoint(readEscape());
            } else {
                return name.toString();
            }
        }
    }

    /** The escaped code point after a backslash (pos is past the backslash). */
    private int readEscape() {
        int c = at(pos);
        if (c == EOF) {
            return 0xFFFD;
        }
        pos++;
        if (!isHexDigit(c)) {
            return c;
        }
        int value = Character.digit(c, 16);
        for (int i = 1; i < 6 && isHexDigit(at(pos)); i++) {
            value = value * 16 + Character.digit(at(pos), 16);
            pos++;
        }
        if (isWhitespace(at(pos))) {
            pos++;
        }
        if (value == 0 || (value >= 0xD800 && value <= 0xDFFF) || value > 0x10FFFF) {
            return 0xFFFD;
        }
        return value;
    }

    private boolean isValidEscape(int i) {
        return at(i) == '\\' && at(i + 1) != '\n';
    }

    private boolean startsIdentifier(int i) {
        int c = at(i);
        if (c == '-') {
            int n = at(i + 1);
            return isNameStart(n) || n == '-' || isValidEscape(i + 1);
        }
        if (c == '\\') {
            return isValidEscape(i);
        }
        return isNameStart(c);
    }

    private boolean startsNumber(int i) {
        int c = at(i);
        if (c == '+' || c == '-') {
            int n = at(i + 1);
            return isDigit(n) || (n == '.' && isDigit(at(i + 2)));
        }
        if (c == '.') {
            return isDigit(at(i + 1));
        }
        return isDigit(c);
    }

    private static boolean isWhitespace(int c) {
        return c == ' ' || c == '\t' || c == '\n';
    }

    private static boolean isDigit(int c) {
        return c >= '0' && c <= '9';
    }

    private static boolean isHexDigit(int c) {
        return isDigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    private static boolean isNameStart(int c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || c >= 0x80;
    }

    private static boolean isNameChar(int c) {
        return isNameStart(c) || isDigit(c) || c == '-';
    }

    private static boolean isNonPrintable(int c) {
        return (c >= 0 && c <= 8) || c == 0x0B || (c >= 0x0E && c <= 0x1F) || c == 0x7F;
    }
}
