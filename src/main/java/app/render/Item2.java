package app.render;

/**
 * A token of a parsed list of items; type is its kind (CSS syntax order: 0 identifier, 1 function,
 * ..., 8 delimiter, 9 number, 10 percentage, 11 dimension, 12 whitespace, ..., 24 end of input).
 */
public class Item2 {
    /** Stands past the last token of a list. */
    public static final Item2 EOF = new Item2(24);

    public final int type;

    public Item2(int type) {
        this.type = type;
    }

    /** True for a delimiter token holding c; only a delimiter token holds a character. */
    public boolean isDelim(char c) {
        return false;
    }

    public boolean isWhitespace() {
        return type == 12;
    }

    public boolean isEnd() {
        return type == 24;
    }
}
