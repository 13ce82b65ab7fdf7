package app.render;

/** A stack the render visitor keeps its matrices and outputs on. */
public class StackList<T> extends SimpleStack<T> {
}
