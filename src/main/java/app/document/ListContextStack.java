package app.document;

import java.util.ArrayList;

/** The HTML import's list contexts, innermost last; current() is null while none is open. */
public final class ListContextStack {
    private final ArrayList<ListContext> contexts = new ArrayList<>();

    public ListContext current() {
        return contexts.isEmpty() ? null : contexts.get(contexts.size() - 1);
    }

    public void push(ListContext context) {
        contexts.add(context);
    }

    public ListContext pop() {
        return contexts.remove(contexts.size() - 1);
    }
}
