package app.document;

import app.render.ArrayStack;

public final class StateStack {
    public ArrayStack<StyleChainNode> stack = new ArrayStack<>();

    /** The RTF reader's open groups, innermost on top. */
    public ArrayStack<GroupState> groups = new ArrayStack<>();
    public RtfWriterContext context;

    public StateStack(RtfWriterContext context) {
        this.context = context;
    }

    /** The innermost open group. */
    public final GroupState peek() {
        return this.groups.peek();
    }

    /** The number of open groups. */
    public final int getDepth() {
        return this.groups.size();
    }

    /** The group around the innermost one, or the innermost one when it is the outermost. */
    public final GroupState getSecondary() {
        GroupState top = this.groups.peek();
        return top.parent != null ? top.parent : top;
    }

    /**
     * Returns the top entry, or the default when the stack is empty or the top entry is flagged.
     */
    public final StyleChainNode current() {
        // An empty stack or a flagged top entry both yield DEFAULT; the stack is never modified
        // here.
        return this.stack.size() == 0 || stack.peek().flagged ? StyleChainNode.DEFAULT : this.stack.peek();
    }

}
