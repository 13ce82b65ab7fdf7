package app.render;

import java.util.ArrayList;

/**
 * A render stage that keeps the combined matrix of the layers entered so far and hands every
 * visit on to the next stage. currentMatrix is the identity outside any layer.
 */
public final class MatrixTracker extends DelegatingVisitor {
    private final ArrayList<Matrix2> stack = new ArrayList<>();

    public MatrixTracker() {
        stack.add(new Matrix2());
    }

    public final Matrix2 currentMatrix() {
        return stack.get(stack.size() - 1);
    }

    @Override
    public void visitLayer(Builder layer) {
        Matrix2 combined = currentMatrix().copy();
        if (layer.matrix != null) {
            combined.concat(layer.matrix, 0);
        }
        stack.add(combined);
        if (delegate != null) {
            delegate.visitLayer(layer);
        }
    }

    @Override
    public void visitGroupEnd(Builder group) {
        if (stack.size() > 1) {
            stack.remove(stack.size() - 1);
        }
        if (delegate != null) {
            delegate.visitGroupEnd(group);
        }
    }

    @Override
    public void visitNode(CanvasNode node) {
        if (delegate != null) {
            delegate.visitNode(node);
        }
    }

    @Override
    public void visitText(TextRun run) {
        if (delegate != null) {
            delegate.visitText(run);
        }
    }

    @Override
    public void visitPath(PathNode path) {
        if (delegate != null) {
            delegate.visitPath(path);
        }
    }
}
