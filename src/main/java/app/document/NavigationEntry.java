package app.document;

/**
 * One entry of a NavigationStack: a view and the handler that takes the events dispatched to it.
 * dispatch hands the value to the handler and says whether the entry handled it: an entry without
 * a handler handles nothing, so NavigationStack pops it and asks the one below.
 */
public final class NavigationEntry {

  /** The event an entry's handler is called with: the dispatched value. */
  public static final class DispatchEvent extends EventArgs {
    public final boolean value;

    public DispatchEvent(boolean value) {
      this.value = value;
    }
  }

  public final RootView view;
  public EventHandler handler;

  public NavigationEntry(RootView view) {
    this.view = view;
    this.handler = view == null ? null : view.handler;
  }

  public boolean dispatch(boolean value) {
    if (handler == null) {
      return false;
    }
    handler.onEvent(new DispatchEvent(value));
    return true;
  }
}
