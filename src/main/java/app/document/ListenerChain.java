package app.document;

/**
 * Listeners linked one after another, heard as one: a copy or a document event goes to each entry
 * in chain order. Entries that do not listen for a kind of call are passed over for it.
 */
public final class ListenerChain implements CopyOptions, DocumentListener {
    /** One link of the chain. */
    public static final class Entry {
        public final Object listener;
        public Entry next;

        public Entry(Object listener) {
            this.listener = listener;
        }
    }

    public Entry head;

    /**
     * A listener that hears first and then second. Either may be null; with one of them null the
     * other is answered as it is.
     */
    public static CopyOptions combine(CopyOptions first, CopyOptions second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        ListenerChain chain = new ListenerChain();
        chain.head = new Entry(first);
        chain.head.next = new Entry(second);
        return chain;
    }

    @Override
    public void onChange(Node2 oldValue, Node2 newValue) {
        for (Entry entry = head; entry != null; entry = entry.next) {
            if (entry.listener instanceof CopyOptions) {
                ((CopyOptions) entry.listener).onChange(oldValue, newValue);
            }
        }
    }

    @Override
    public void replaceNode(Node2 original, Node2 replacement) {
        for (Entry entry = head; entry != null; entry = entry.next) {
            if (entry.listener instanceof CopyOptions) {
                ((CopyOptions) entry.listener).replaceNode(original, replacement);
            }
        }
    }

    @Override
    public void dispatch(Event event) {
        for (Entry entry = head; entry != null; entry = entry.next) {
            if (entry.listener instanceof DocumentListener) {
                ((DocumentListener) entry.listener).dispatch(event);
            }
        }
    }
}
