package app.document;

/**
 * The container a text block's paragraphs sit in, with the container style LayoutMeasurer reads
 * (a style with flags 2048 keeps an auto-sized block from being measured in advance).
 * LayoutMeasurer only reads it; nothing in the tree creates it yet.
 */
public class ParagraphContainer extends Container<Node2> {
    public ContainerStyle style;

    public ParagraphContainer(ContainerStyle style) {
        this.style = style;
    }

    public final ContainerStyle getStyle() {
        return this.style;
    }

    /** The body node type (3), as the story that holds paragraphs (the project's own choice). */
    @Override
    public int getNodeType() {
        return 3;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return acceptChildren(visitor);
    }

    /** It holds paragraphs. */
    @Override
    public boolean acceptsChild(Node2 newChild) {
        return newChild instanceof Paragraph;
    }

    /** A visitor has no callback of its own for it: its paragraphs are visited. */
    @Override
    public int getVisitResult(DocumentVisitor visitor) {
        return 0;
    }

    @Override
    public int getVisitAction(DocumentVisitor visitor) {
        return 1;
    }
}
