package app.document;

/**
 * The id of a point of a diagram's data model. Ids compare by value, so each kind of id defines
 * equals and hashCode, and ids serve as map keys.
 */
public abstract class LengthSpec {
    @Override
    public abstract boolean equals(Object other);

    @Override
    public abstract int hashCode();
}
