/*
 * Gives a shallow copy of the instance through Object.clone, rethrowing CloneNotSupportedException
 * as IllegalStateException.
 */
package app.document;

public final class Duplicable implements Cloneable {
    public final Duplicable copy() {
        try {
            return (Duplicable) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
