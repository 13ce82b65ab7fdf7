package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Forwards each event to every listener in list order; an empty list does nothing.
 */
public final class CompositeListener implements Handler3 {

    public ArrayList<DocumentListener> listeners = new ArrayList();

    @Override
    public final void dispatch(Event event) {
        // Adding or removing listeners during dispatch makes the ArrayList iterator throw
        // ConcurrentModificationException.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((DocumentListener) it.next()).dispatch(event);
        }
    }

    /** As a field's work (CompositeContainer.build) it runs every listener over the range. */
    @Override
    public final void handle(Event range) {
        dispatch(range);
    }
}
