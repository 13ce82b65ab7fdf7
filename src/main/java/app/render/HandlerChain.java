package app.render;

/**
 * A chain of responsibility: each handler holds the next one, which takes over what it cannot
 * do (ImageWriter passes a failed write on this way).
 */
public final class HandlerChain<T extends HandlerChain.Handler<T>> {
    public T first;
    private T last;

    /** Appends a handler at the end of the chain and returns it. */
    public T add(T handler) {
        if (first == null) {
            first = handler;
        } else {
            last.next = handler;
        }
        last = handler;
        return handler;
    }

    public void clear() {
        first = null;
        last = null;
    }

    /** A link of the chain. */
    public abstract static class Handler<T extends Handler<T>> {
        public Handler<T> next;
    }
}
