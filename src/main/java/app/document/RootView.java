package app.document;

/**
 * The view a NavigationStack starts from (its root entry, never popped): the handler that takes
 * the events dispatched to it; null for a view that handles none.
 */
public class RootView {
  public EventHandler handler;

  public RootView(EventHandler handler) {
    this.handler = handler;
  }
}
