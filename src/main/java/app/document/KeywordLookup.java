package app.document;

/**
 * The RTF math argument words and the slot each opens, as MathArgumentProperties numbers them:
 * base (\me) 8, degree (\mdeg) 7, numerator (\mnum) 12, denominator (\mden) 11, function name
 * (\mfName) 14, limit (\mlim) 16, lower (\msub) 24 and upper (\msup) 25.
 */
public final class KeywordLookup {
    public static final KeywordLookup instance = new KeywordLookup(new KeywordTable(
            new String[] {"\\mnum", "\\mden", "\\mfName", "\\me", "\\mlim", "\\msup", "\\msub", "\\mdeg"},
            new int[] {12, 11, 14, 8, 16, 25, 24, 7}));

    private final KeywordTable table;

    public KeywordLookup(KeywordTable table) {
        this.table = table;
    }

    /** The slot of keyword, or defaultValue for a word the table does not hold. */
    public int lookup(String keyword, int defaultValue) {
        int value = this.table.lookup(keyword);
        return value == Integer.MIN_VALUE ? defaultValue : value;
    }
}
