package app.document;

/**
 * Walks a range of document nodes as NodeIterator3 does, and inside each run one character at a
 * time: moveNext stops on every character of a run, hasNext on every node once. position tells
 * which character of the current run the walk stands on.
 */
public final class NodeRangeIterator {
    public final NodeIterator3 nodes;
    public final Position position = new Position();
    private Node2 current;

    public NodeRangeIterator(Event range) {
        this.nodes = new NodeIterator3(range);
    }

    public Node2 getCurrent() {
        return this.current;
    }

    /**
     * Steps to the next character of the current run, or else to the next node of the range
     * (descend and skipClosing as in NodeIterator3.moveNext). False once the range is done.
     */
    public boolean moveNext(boolean descend, boolean skipClosing) {
        if (this.current instanceof Text2 && this.position.offset + 1 < this.position.length) {
            this.position.offset++;
            return true;
        }
        if (!this.nodes.moveNext(descend, skipClosing)) {
            stand(null);
            return false;
        }
        stand(this.nodes.current());
        return true;
    }

    /**
     * Steps to the next node of the range, a run at once. False once the range is done.
     */
    public boolean hasNext() {
        if (!this.nodes.hasNext()) {
            stand(null);
            return false;
        }
        stand(this.nodes.nextNode());
        return true;
    }

    private void stand(Node2 node) {
        this.current = node;
        this.position.node = node;
        this.position.offset = 0;
        this.position.length = node instanceof Text2 ? ((Text2) node).text.length() : 0;
    }

    /**
     * A character position: the node and the offset in its text.
     */
    public static final class Position {
        public Node2 node;
        public int offset;
        public int length;

        /** Whether the position is past the node's last character, so it holds none. */
        public boolean isAtEnd() {
            return this.offset >= this.length;
        }
    }
}
