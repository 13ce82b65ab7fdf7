package app.document;

/**
 * Paragraph helpers for the layout builder. LayoutBuilder asks getBreakCount whether a paragraph
 * that would otherwise get no break box (hidden and empty, or ending a cell but not a row) holds
 * breaks of its own.
 */
public final class ParagraphUtil {
    private ParagraphUtil() {
    }

    /**
     * The number of break characters (page, column and line breaks, as Flags3 gives them) in the
     * runs (node type 21) of the paragraph. Counting all three kinds is the project's own choice.
     */
    public static int getBreakCount(Paragraph paragraph) {
        int count = 0;
        for (Node2 child = paragraph.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() != 21) {
                continue;
            }
            String text = ((Text2) child).getText();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == Flags3.PAGE_BREAK.charAt(0) || c == Flags3.COLUMN_BREAK.charAt(0)
                        || c == ControlChars.LINE_BREAK) {
                    count++;
                }
            }
        }
        return count;
    }
}
