package app.document;

/**
 * Dispatches a link's action (an Event: the range the link leads to) towards a view (BookmarkAction:
 * the field's main view) through its callback, which records the view and flags and activates the
 * range. An empty or missing range is not dispatched. Nothing is called on the view itself: its type
 * is not shown in the tree (SelectionRange has no mainView yet), so the target is kept as an Object;
 * the data argument (null at the one call) is not read.
 */
public final class EventDispatcher {
    private EventDispatcher() {
    }

    /**
     * Dispatches event to target with the given flags (BookmarkAction passes 7); returns whether it
     * was dispatched. The callback, when given, is told after the dispatch.
     */
    public static boolean dispatch(Event event, Object target, EventCallback callback, Object data, int flags) {
        if (event == null || event.isEmpty()) {
            return false;
        }
        if (callback != null) {
            callback.onDispatched(target, flags);
        }
        return true;
    }
}
