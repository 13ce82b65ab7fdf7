package app.document;

/**
 * A break element of a layout run (a line, column or page break), which LayoutMeasurer never
 * measures in advance. Its kind is the break character it stands for (Flags3.LINE_BREAK,
 * COLUMN_BREAK, PAGE_BREAK). Nothing in the tree creates one yet.
 */
public class BreakElement extends Element {
    public final char kind;

    public BreakElement(int code, char kind) {
        super(code, String.valueOf(kind));
        this.kind = kind;
    }
}
