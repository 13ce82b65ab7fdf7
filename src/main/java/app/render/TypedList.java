package app.render;

public abstract class TypedList<T> {
}
