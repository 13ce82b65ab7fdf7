package app.render;

public class SimpleStack<T> {
}
