package app.document;

import app.render.ArrayStack;

public final class StateStack {
    public ArrayStack<StyleChainNode> stack = new ArrayStack<>();

    /**
     * Returns the top entry, or the default when the stack is empty or the top entry is flagged.
     */
    public final StyleChainNode current() {
        // An empty stack or a flagged top entry both yield DEFAULT; the stack is never modified
        // here.
        return this.stack.size() == 0 || stack.peek().flagged ? StyleChainNode.DEFAULT : this.stack.peek();
    }

}
