/*
 * Holds seven ContextState entries, created for indices 0 through 6, and a separate ObjectStack of
 * active states. pushIndex pushes one of the stored entries onto that stack. currentDepth,
 * currentStart, currentLevel and appendTo all read the state on top of the stack, so a pushIndex
 * call has to come before any of them. The four tables start empty.
 */
package app.document;

import app.render.ObjectStack;
import java.util.ArrayList;
import java.util.Iterator;

public final class ContextStack extends ArrayList<ContextState>
{
    public ObjectStack<ContextState> stack;
    public StateTable states;
    public BookmarkTable matrices;
    public PathTable paths;
    public LengthTable lengths;
    
    public ContextStack() {
        this.stack = new ObjectStack<ContextState>();
        this.states = new StateTable();
        this.matrices = new BookmarkTable();
        this.paths = new PathTable();
        this.lengths = new LengthTable();
        // Builds entries 0 to 6 inclusive, so the valid indices for pushIndex and getItem are 0
        // through 6.
        for (int i = 0; i <= 6; ++i) {
            this.add(new ContextState(i));
            this.size();
        }
    }
    
    public final void pushIndex(final int n) {
        this.stack.push(super.get(n));
    }
    
    public final int currentDepth() {
        return this.peekState().depth;
    }
    
    /**
     * Sums the text lengths of all seven stored entries, stacked or not; texts of 3 and 5
     * characters with five empty ones give 8.
     */
    public final int totalTextLength() {
        final Iterator<ContextState> iterator = this.iterator();
        int n = 0;
        while (iterator.hasNext()) {
            n += iterator.next().text.length();
        }
        return n;
    }
    
    /**
     * Inserts at the top state's own level() position in its content rather than appending at the
     * end.
     */
    public final void appendTo(final TextItem item) {
        final ContextState peekState = this.peekState();
        peekState.content.add(peekState.level(), item);
    }
    
    public final int currentStart() {
        return this.peekState().start;
    }
    
    public final ContextState peekState() {
        return this.stack.peek();
    }
    
    public final int currentLevel() {
        return this.peekState().level();
    }
    
    public final ContextState getItem(final int n) {
        return super.get(n);
    }
}
