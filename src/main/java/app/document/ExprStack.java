package app.document;

import java.util.ArrayDeque;

/**
 * The operands and operators of a formula in evaluation order. The parser appends to the end;
 * pop takes back the item appended last.
 */
public final class ExprStack {
    public final ArrayDeque<ValueFactory> items = new ArrayDeque<ValueFactory>();

    public final int size() {
        return this.items.size();
    }

    public final ValueFactory pop() {
        return this.items.removeLast();
    }

    public final ValueFactory peek() {
        return this.items.peekLast();
    }
}
