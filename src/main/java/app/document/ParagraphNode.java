package app.document;

/**
 * The paragraph a paragraph layout node (InlineNode.paragraph) stands for, as PdfPageRenderer reads
 * it when it draws list labels: it takes the first of the paragraph's runs (runs, linked through
 * RunNode) to lay them out and collect the labels from. PdfPageRenderer only reads it; nothing in
 * the tree creates it yet.
 */
public class ParagraphNode {
    /** The first run of the paragraph, or null when it has none. */
    public RunNode runs;

    public ParagraphNode(RunNode runs) {
        this.runs = runs;
    }
}
