package app.document;

/**
 * The indents of a layout node's text, as TextBoxAnimationBuilder.computeTextExtent reads them
 * (the left indent taken off a paragraph's position). Only read in the tree: nothing in the tree
 * creates it yet.
 */
public final class IndentMetrics {
    public int leftIndent;
    public int rightIndent;

    public IndentMetrics() {
    }

    public IndentMetrics(int leftIndent, int rightIndent) {
        this.leftIndent = leftIndent;
        this.rightIndent = rightIndent;
    }
}
