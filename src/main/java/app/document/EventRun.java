package app.document;

/**
 * The laid-out run of a named event item (its source is an EventBox), drawn by
 * DocumentRenderer.drawNamedEvent.
 */
public class EventRun extends MediaItem {
    public EventRun(Edge source) {
        super(source);
    }
}
