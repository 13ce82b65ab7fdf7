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
        if (layer.transform != null) {
            combined.concat(layer.transform, 0);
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

    @Override
    public void resolveName(ResourceReference reference) {
        if (delegate != null) {
            delegate.resolveName(reference);
        }
    }

    @Override
    public void visitEmbeddedObject(EmbeddedObject item) {
        if (delegate != null) {
            delegate.visitEmbeddedObject(item);
        }
    }

    @Override
    public void visitBoundedNode(BoundedNode node) {
        if (delegate != null) {
            delegate.visitBoundedNode(node);
        }
    }

    @Override
    public void visitTimedEvent(TimedEvent event) {
        if (delegate != null) {
            delegate.visitTimedEvent(event);
        }
    }

    @Override
    public void visitTimedLabel(TimedLabel label) {
        if (delegate != null) {
            delegate.visitTimedLabel(label);
        }
    }

    @Override
    public void visit(NamedEvent event) {
        if (delegate != null) {
            delegate.visit(event);
        }
    }

    @Override
    public void visitBoxNode(BoxNode node) {
        if (delegate != null) {
            delegate.visitBoxNode(node);
        }
    }

    @Override
    public void visitPositionedText(PositionedText text) {
        if (delegate != null) {
            delegate.visitPositionedText(text);
        }
    }

    @Override
    public void visitLeaf(LeafNode leaf) {
        if (delegate != null) {
            delegate.visitLeaf(leaf);
        }
    }

    @Override
    public boolean visitContainer(ContainerNode container) {
        return delegate == null || delegate.visitContainer(container);
    }
}
