package app.document;

/**
 * A paragraph's place in its list, as OdfBlockWriter reads it: the list (style index), the level
 * (depth), the outline level, the list style's number (written as "LS{n}") and the format whose
 * style may be an ODF ListStyleDefinition. Paragraph.getListInfo builds it from the paragraph's
 * expanded properties; nothing in the tree stores a paragraph's ODF list style yet, so mFormat.mStyle
 * stays null unless a reader of an ODF document sets it.
 */
public final class ListInfo {
    /** The list format of the paragraph; mStyle is its list style record, when one is known. */
    public static final class Format {
        public ValuePair mStyle;
    }

    /** The list style the paragraph is numbered with; mNumber names it (LS{mNumber}). */
    public static final class ListStyle {
        public int mNumber;

        public ListStyle(int number) {
            this.mNumber = number;
        }
    }

    public final Format mFormat = new Format();
    private final int styleIndex;
    private final int depth;
    private final int outlineLevel;

    public ListInfo(int styleIndex, int depth, int outlineLevel) {
        this.styleIndex = styleIndex;
        this.depth = depth;
        this.outlineLevel = outlineLevel;
    }

    /** The list the paragraph belongs to (its list id; 0 when not numbered). */
    public int getStyleIndex() {
        return styleIndex;
    }

    /** The list level, 0 for the outermost. */
    public int getDepth() {
        return depth;
    }

    /** The paragraph's outline level, used when the list numbers by outline. */
    public int getOutlineLevel() {
        return outlineLevel;
    }

    /** The list style, numbered by the list id. */
    public ListStyle getListStyle() {
        return new ListStyle(styleIndex);
    }
}
