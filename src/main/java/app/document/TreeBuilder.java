/*
 * Keeps a stack of FieldChar nodes along with a mode, depth and optional BlockSource. warn posts a
 * message only when a BlockSource is set.
 */
package app.document;

import app.render.ArrayStack;
import app.util.CommonUtils;

public final class TreeBuilder {
    public int depth = 0;
    public ArrayStack<FieldChar> stack = new ArrayStack<>();
    public int mode;
    public BlockSource context;

    public TreeBuilder(BlockSource context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    public final void warn(String text) {
        if (context != null) {
            CommonUtils.postMessage(1, 17, text, context);
        }
    }

    /**
     * Pops up to three nodes, in end, middle, start order, and pops each only when the top has the
     * matching type. If the top is a FieldNode, endNode and middleNode stay null and only
     * startNode is set.
     */
    public final SelectionRange takeResult() {
        SelectionRange result = new SelectionRange();

        if (stack.size() > 0 && stack.peek() instanceof ControlWord2)
            result.endNode = (ControlWord2) stack.pop();
        if (stack.size() > 0 && stack.peek() instanceof FieldCode)
            result.middleNode = (FieldCode) stack.pop();
        if (stack.size() > 0 && stack.peek() instanceof FieldNode)
            result.startNode = (FieldNode) stack.pop();

        return result;
    }
}
