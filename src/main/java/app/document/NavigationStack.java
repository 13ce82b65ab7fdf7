/*
 * Holds a stack of navigation entries rooted at the given page; dispatch pops each top entry that
 * declines the event until one accepts it or only the root remains.
 */
package app.document;

import app.render.ObjectStack;

public final class NavigationStack {

  public ObjectStack<NavigationEntry> stack;

  public NavigationStack(RootView page) {
    stack = new ObjectStack<>();
    stack.push(new NavigationEntry(page));
  }

  public final EventHandler getCurrentView() {
    return peekState().handler;
  }

  public final boolean dispatch(boolean value) {
    while (true) {
      boolean result = peekState().dispatch(value);
      if (result || stack.size() <= 1) {
        return result;
      }
      stack.pop();
    }
  }

  public final NavigationEntry peekState() {
    return stack.peek();
  }

}
