package app.document;

/**
 * Work that a field runs over a range of the document once its result is in place, such as
 * copying formatting onto the result or refreshing layout caches.
 */
public interface Handler3 {
    void handle(Event range);
}
