package app.render;

import java.util.Stack;

/**
 * The stack of open groups; the newest entry is at the top.
 */
public final class EntryStack<T> extends Stack<T> {
}
