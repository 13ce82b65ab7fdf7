/*
 * Copies itself field by field through Object.clone, which does not throw for a class that
 * implements Cloneable.
 */
package app.document;

public final class Snapshot implements Cloneable {

    public int count;
    public String name;

    public final Snapshot copy() {
        try {
            return (Snapshot)clone();
        }
        catch(CloneNotSupportedException x) {
            throw new IllegalStateException(x);
        }
    }

}
