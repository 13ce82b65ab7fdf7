package app.render;

/**
 * Supplies a value of the crypto module: the holders of EcParams give theirs through get, the
 * spec sources of DhGroups through create. get returns what create makes unless a subclass
 * gives the value itself.
 */
public abstract class AbstractRecord<T> {
    public T get() {
        return create();
    }

    public T create() {
        throw new UnsupportedOperationException(getClass().getName() + " supplies its value through get");
    }
}
