package app.document;

import app.render.ObjectStack;

/** The operators a formula parser holds back until their operands are read. */
public final class OperatorStack {
    public final ObjectStack<OperatorToken> items = new ObjectStack<>();

    /** Removes and returns the top operator; an empty stack throws EmptyStackException. */
    public OperatorToken pop() {
        return items.pop();
    }

    public int size() {
        return items.size();
    }
}
