package app.render;

/**
 * Adds no members, so subclasses implement all of ValueHolder.
 */
public abstract class AbstractRecord<T> implements ValueHolder<T> {
}
