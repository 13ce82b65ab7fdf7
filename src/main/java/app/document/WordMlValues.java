package app.document;

/** Attribute values of WordprocessingML 2003 paragraph properties. */
final class WordMlValues {

    private WordMlValues() {
    }

    /**
     * The tab stop alignment code of a w:tab val (the codes TextUtil.toBreakClear names): left 0,
     * center 1, right 2, decimal 3, bar 4, list 6, clear 7; "start", "end" and "num" are the
     * later names of left, right and list. Any other value is left (0).
     */
    static int parseTabAlignment(String value, NestingState state) {
        if (value == null) {
            return 0;
        }
        switch (value) {
            case "center":
                return 1;
            case "right":
            case "end":
                return 2;
            case "decimal":
                return 3;
            case "bar":
                return 4;
            case "list":
            case "num":
                return 6;
            case "clear":
                return 7;
            default:
                return 0;
        }
    }
}
