package app.render;

/**
 * A value made on first use and kept: value is null until its owner fills it. Holders of
 * particular values extend it.
 */
public class LazyValue<T> {
    public T value;
}
