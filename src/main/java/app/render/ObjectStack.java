package app.render;

import java.util.Stack;

/** A last-in first-out stack of objects; callers also read it as a java.util.Stack. */
public class ObjectStack<T> extends Stack<T> {
}
