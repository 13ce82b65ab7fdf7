package app.document;

public class ArrowRunShape extends InlineSpan {

    public ArrowRunShape(BaseNode2 owner, int start, int end) {
        super(owner, start, end);
    }

    /**
     * Reports kind 16 and is dispatched through visitArrowRun.
     */
    @Override public int kind() {
        return 16;
    }

    @Override public boolean accept(DocumentVisitor visitor) {
        return Node2.shouldContinue(visitor.visitArrowRun(this));
    }
}
