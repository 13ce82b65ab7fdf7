package app.render;

public class ObjectIndex<T> {
}
