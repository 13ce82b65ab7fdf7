package app.render;

public class StackList<T> {
}
