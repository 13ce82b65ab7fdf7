package app.document;

/**
 * The layout node of a paragraph (kind 32): a leaf of the layout tree under a story, a table cell
 * or a block. Its edges are its line boxes (Container4), linked from firstLine to lastLine
 * through the edges' next/prev, each owned by this node.
 */
public class InlineNode extends LayoutNode3 {
    public Container4 firstLine;
    public Container4 lastLine;

    @Override
    public int getKind() {
        return 32;
    }

    @Override
    public Edge firstChild() {
        return firstLine;
    }

    @Override
    public Edge lastChild() {
        return lastLine;
    }

    @Override
    public void setFirstChild(Edge line) {
        firstLine = (Container4) line;
    }

    @Override
    public void setLastChild(Edge line) {
        lastLine = (Container4) line;
    }
}
