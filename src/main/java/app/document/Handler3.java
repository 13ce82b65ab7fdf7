package app.document;

/**
 * Work that a field runs over a range of the document once its result is in place, such as
 * copying formatting onto the result or refreshing layout caches. It is a DocumentListener too
 * (CompositeListener runs its listeners by dispatch): dispatching an event runs the work over it.
 */
public interface Handler3 extends DocumentListener {
    void handle(Event range);

    @Override
    default void dispatch(Event event) {
        handle(event);
    }
}
