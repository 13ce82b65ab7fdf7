/*
 * Drives table construction on a DocumentBuilder using a stack of state codes whose top entry is
 * the current state. advance() opens a ParagraphState in state 1 and then a CellNode in state 2,
 * moving the state on to 3. finishCell() closes the open cell and moves the state back to 2. Both
 * act only through the builder's current node.
 */
package app.document;

import app.render.IntList;

public final class TableStateMachine {
    public IntList stack;
    public DocumentBuilder target;
    public int depth;

    public TableStateMachine(DocumentBuilder inner) {
        stack = new IntList();
        target = inner;
    } // end constructor

    /**
     * The two checks run in sequence, so a single call from state 1 opens both nodes and ends in
     * state 3.
     */
    public void advance() {
        if (peekState() == 1) {
            DocumentBuilder inner = (DocumentBuilder) target;
            ParagraphState np = new ParagraphState(
                inner.document,
                null);

            inner.current.appendChild(np);
            inner.current = np;
            inner.openCurrent();
            pushState(2);
        } // end if

        if (peekState() == 2) {
            DocumentBuilder inner = (DocumentBuilder) target;
            CellNode cp = new CellNode(
                inner.document,
                null);

            inner.current.appendChild(cp);
            inner.current = cp;
            inner.openCurrent();
            pushState(3);
        } // end if
    } // end method

    public void finishCell() {
        // An empty stack, or a top of 0, means there is no table to close.
        if (0 == (peekState())) {
            return;
        } else // end if
        {
            if ((3 == peekState())) {
                DocumentBuilder job = ((DocumentBuilder) target);
                // The open node must be of type 7, or the cell end is out of step with the
                // builder.
                if ((7 != job.current.getNodeType())) {
                    throw new IllegalStateException("End of cell is out of sync.");
                } // if
                job.closeCurrent();
                pushState(2);
            } else // end if
            {
                // Any state other than 0 or 3 is an error here.
                throw new IllegalStateException("Unexpected table state at the end of the cell.");
            } // end if - else
        } // end if - else
    } // end method

    /**
     * Returns the top entry, or 0 when the stack is empty.
     */
    public int peekState() {
        return (stack.size > 0) ? stack.get(stack.size - 1) : 0;
    } // function

    public void pushState(int state) {
        // Writes the state at index size - 1, replacing the top entry rather than adding one.
        stack.set(((stack.size - 1)), state);
    } // end method

} // end class
