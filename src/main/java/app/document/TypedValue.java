/*
 * A mutable record of name, index and value; copy returns a shallow clone made by Object.clone.
 */
package app.document;

public final class TypedValue implements Cloneable {
    public String name;
    public int index;
    public String value;

    public final TypedValue copy() {
        try {
            return (TypedValue) super.clone();
        } catch (CloneNotSupportedException exc) {
            throw new IllegalStateException(exc);
        }
    }
}
