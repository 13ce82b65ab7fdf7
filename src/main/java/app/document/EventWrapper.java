package app.document;

/**
 * The ContextOwner of a hyperlink whose result is a range of the document (a REF to a bookmark):
 * it has no value of its own, only the range to use instead. BoxAdapter is its counterpart for a
 * value.
 */
public final class EventWrapper implements ContextOwner {
    public final Event range;

    public EventWrapper(Event range) {
        this.range = range;
    }

    @Override
    public final Event getFallback() {
        return this.range;
    }

    @Override
    public final BoolValue getContext() {
        return null;
    }
}
