package app.document;

/**
 * Supplies the value a field result shows, and the event to run instead when no resolver
 * produces the text.
 */
public interface ContextOwner {
    Event getFallback();

    BoolValue getContext();
}
