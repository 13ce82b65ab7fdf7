package app.document;

/**
 * What is done with a link's action once it has been dispatched (BookmarkAction): when its flag
 * is set the action's range is made active. It remembers the target the action went to and the
 * flags it was dispatched with.
 */
public final class EventCallback {
    public final Event event;
    public final boolean activate;
    public Object target;
    public int flags;
    public boolean done;

    public EventCallback(Event event, boolean activate) {
        this.event = event;
        this.activate = activate;
    }

    /** Called by EventDispatcher once the event has been handed to its target. */
    public final void onDispatched(Object target, int flags) {
        this.target = target;
        this.flags = flags;
        if (this.activate && this.event != null) {
            this.event.activate();
        }
        this.done = true;
    }
}
