/*
 * Resets the node state carried in the cursor payload when its node has type 27; the count
 * argument is ignored.
 */
package app.document;

public final class EscapeCursorProcessor extends CursorProcessor {
    @Override
    public final void process(DrawContext cursor, int count) {
        NodeState state = (NodeState) cursor.payload;
        if (state.node.getNodeType() == 27) {
            state.reset();
        }
    }
}
