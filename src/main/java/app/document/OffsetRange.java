package app.document;

/**
 * A stretch of a story's text between two positions (RangeClearing.getRange): XmlUtil's
 * splitAtOffset skips a clearing range that ends at or before its target offset and measures the
 * part before the target from the start.
 */
public final class OffsetRange {
    public final Position start;
    public final Position end;

    public OffsetRange(int startOffset, int endOffset) {
        this.start = new Position(startOffset);
        this.end = new Position(endOffset);
    }

    public int getEndOffset() {
        return end.offset;
    }

    /** A character offset in the story's text. */
    public static final class Position {
        public final int offset;

        public Position(int offset) {
            this.offset = offset;
        }
    }
}
