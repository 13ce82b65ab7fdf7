package app.render;

/** The base of the crypto module's key factories, which make operations for parameters of type T. */
public abstract class KeyFactoryBase<T> {
}
