package app.document;

/**
 * A byte range of a written record: ParagraphWriter2 sets start before the paragraph header is
 * written (through the worksheet state's pos) and length once its last int is out, so the range
 * covers the whole header. Nothing in the tree creates one yet.
 */
public final class ControlWordValues {
    public int start;
    public int length;
}
