/*
 * Base for walkers that move through a section's rows with a stack of `NodeCursor`s. Subclasses
 * supply the row, cell, empty, element and finish callbacks. `walkTo` seeds the stack with a
 * cursor over the start paragraph's section. `peekTop` and `hasItems` look at the stack without
 * changing it.
 */
package app.document;

import app.render.ArrayStack;

public abstract class TreeWalker
{
    public boolean flag;

    public ArrayStack<NodeCursor> stack;

    public TreeWalker(boolean flag2)
    {
        this.flag = flag2;
        this.stack = new ArrayStack<NodeCursor>();
    }

    public final void walkTo(ParagraphState start)
    {
        Object probe = start.getOwnerSection();
        probe = start.getOwnerSection();
        // The new cursor is pushed at position 0 before it is advanced.
        NodeCursor root = new NodeCursor((Pass2) probe, 1);
        this.stack.push(root);
        root.position = 0;
        // Advances until the current row is `start`. If `start` is never found, the cursor ends
        // with no current node.
        while (root.current() != null && root.current().row != start)
        {
            root.moveNext();
        }

        root.current();
    }

    /**
     * Returns the top cursor without removing it.
     */
    public final NodeCursor peekTop()
    {
        int size = this.stack.size();
        return this.stack.peek();
    }

    public abstract void onRowEnd();

    public abstract void onCellStart();

    public abstract void onCellEnd();

    public abstract void onEmpty();

    public abstract void onFinish(Pass2 arg1);

    public abstract void onElement(Pass2 arg1);

    public final boolean hasItems()
    {
        return this.stack.size() != 0;
    }
}
