package app.document;

/**
 * A container whose children are paragraphs and which a visitor passes through: it has no
 * visitor callback of its own, its paragraphs are visited and the visit goes on after them.
 * ParagraphContainer and TextBlock share it.
 */
public abstract class ParagraphStory extends Container<Node2> {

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

    /** After its paragraphs the visit goes on. */
    @Override
    public int getVisitAction(DocumentVisitor visitor) {
        return 1;
    }
}
