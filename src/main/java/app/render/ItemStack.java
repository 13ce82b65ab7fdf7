package app.render;

import java.util.Stack;

/** A last-in first-out stack of items. */
public class ItemStack<T> extends Stack<T> {
}
