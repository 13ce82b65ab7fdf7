package app.document;

/**
 * Helpers of TableOfContentsField for the layout its entries change and for its switch values.
 */
public final class TocLayoutHelper {
    private TocLayoutHelper() {
    }

    /**
     * Called after an entry paragraph or span is written: the tree under the document has changed,
     * so the document's built page layout no longer holds and is dropped (rebuilt on next use).
     */
    public static void updateLayout(Document2 document, Node2 changed) {
        PageSpec.invalidateIf(document != null && changed != null && document.isLayoutBuilt(), document);
    }

    /**
     * The integer a switch value starts with (leading spaces and a sign allowed); 0 for a missing
     * value or one that starts with no digit.
     */
    public static int parseSwitchInt(String value) {
        if (value == null) {
            return 0;
        }
        String text = value.trim();
        int i = 0;
        boolean negative = false;
        if (i < text.length() && (text.charAt(i) == '-' || text.charAt(i) == '+')) {
            negative = text.charAt(i) == '-';
            i++;
        }
        long result = 0;
        int start = i;
        while (i < text.length() && Character.isDigit(text.charAt(i)) && result <= Integer.MAX_VALUE) {
            result = result * 10 + (text.charAt(i) - '0');
            i++;
        }
        if (i == start) {
            return 0;
        }
        result = negative ? -result : result;
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, result));
    }
}
