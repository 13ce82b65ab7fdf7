package app.document;

/**
 * Inline code span (type 4): a run of backticks, the code, and a closing run of the same length.
 * prefix is the opening run; DocxRenderer names the style after its length ("InlineCode.2").
 */
public final class PrefixedText extends ParseNode {

    public String prefix = "";

    /**
     * Matches a code span starting at pos. A run with no closing run of equal length is not a
     * code span. Line ends become spaces, and one space is stripped from both ends when the code
     * has a character other than a space.
     */
    @Override
    public final boolean matchAt(String input, int pos) {
        int end = runEnd(input, pos);
        if (end == pos) {
            return false;
        }
        int run = end - pos;
        for (int i = end; i < input.length(); ) {
            int close = runEnd(input, i);
            if (close == i) {
                i++;
                continue;
            }
            if (close - i == run) {
                prefix = input.substring(pos, end);
                String code = input.substring(end, i).replace('\n', ' ');
                if (code.length() > 1 && code.charAt(0) == ' ' && code.charAt(code.length() - 1) == ' '
                        && code.trim().length() > 0) {
                    code = code.substring(1, code.length() - 1);
                }
                content = code;
                return true;
            }
            i = close;
        }
        return false;
    }

    private static int runEnd(String input, int pos) {
        int i = pos;
        while (i < input.length() && input.charAt(i) == '`') {
            i++;
        }
        return i;
    }

    @Override
    public final boolean accepts(ParseNode node) {
        return false;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final byte getType() {
        return 4;
    }
}
