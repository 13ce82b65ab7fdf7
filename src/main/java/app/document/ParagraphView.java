package app.document;

/**
 * A line box (edge type 32) that knows the model paragraph it shows (ExpressionEmitter.addLine
 * reads it from a LeafLayout's source line): the paragraph, and its parent node in the model.
 * Nothing in the tree creates one yet.
 */
public class ParagraphView extends Container4 {
    public Paragraph paragraph;

    public ParagraphView(Paragraph paragraph) {
        this.paragraph = paragraph;
    }

    /**
     * The paragraph's parent node; null without a paragraph. The two flags that
     * ExpressionEmitter passes (true, false) select nothing here: the model gives a paragraph one
     * parent.
     */
    public Container getParentNode(boolean first, boolean second) {
        return paragraph == null ? null : paragraph.getParentNode();
    }
}
