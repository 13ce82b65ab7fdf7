package app.document;

import java.util.ArrayList;

/**
 * Keeps the listeners a writing visitor reports to (FormFieldWriter hands one to its base visitor
 * as its context, beside the visitor's own listener). Nothing in the tree creates one yet.
 */
public class ListenerHolder {
    public final ArrayList<ListenerBase> listeners = new ArrayList<ListenerBase>();

    /** Adds a listener once; a null listener or one already held is not added again. */
    public final void add(ListenerBase listener) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }
}
