package app.document;

import java.util.HashMap;

/**
 * RTF character-format keywords read through a table (RtfControlHandler): each keyword stands for a
 * value; a keyword the table does not hold gives Integer.MIN_VALUE.
 */
public final class KeywordTable {
    /** Underline keywords and their underline kinds (run property 140, as StyleMapper names them). */
    public static final KeywordTable primary = new KeywordTable(
            new String[] {"\\ulnone", "\\ul", "\\ulw", "\\uldb", "\\uld", "\\ulth", "\\uldash", "\\uldashd",
                    "\\uldashdd", "\\ulwave", "\\ulthd", "\\ulthdash", "\\ulthdashd", "\\ulthdashdd", "\\ulhwave",
                    "\\ulldash", "\\ululdbwave", "\\ulthldash"},
            new int[] {0, 1, 2, 3, 4, 6, 7, 9, 10, 11, 20, 23, 25, 26, 27, 39, 43, 55});
    /**
     * Character shading pattern keywords and their patterns, numbered as the cell and table shading
     * keywords are (RtfTableProperties): 14-19 the dark patterns, 20-25 the light ones.
     */
    public static final KeywordTable secondary = new KeywordTable(
            new String[] {"\\chbgdkhoriz", "\\chbgdkvert", "\\chbgdkfdiag", "\\chbgdkbdiag", "\\chbgdkcross",
                    "\\chbgdkdcross", "\\chbghoriz", "\\chbgvert", "\\chbgfdiag", "\\chbgbdiag", "\\chbgcross",
                    "\\chbgdcross"},
            new int[] {14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25});
    /**
     * Emphasis mark keywords by their place in sorted order, which RtfControlHandler maps to the
     * marks (0 circle, 1 comma, 2 dot, 3 under-dot); \accnone is not held.
     */
    public static final KeywordTable accents = new KeywordTable(
            new String[] {"\\acccircle", "\\acccomma", "\\accdot", "\\accunderdot"},
            new int[] {0, 1, 2, 3});

    private final HashMap<String, Integer> values = new HashMap<>();

    public KeywordTable(String[] keywords, int[] values) {
        for (int i = 0; i < keywords.length; i++) {
            this.values.put(keywords[i], values[i]);
        }
    }

    /** The value of keyword, or Integer.MIN_VALUE when the table does not hold it. */
    public int lookup(String keyword) {
        Integer value = keyword == null ? null : this.values.get(keyword);
        return value == null ? Integer.MIN_VALUE : value;
    }
}
