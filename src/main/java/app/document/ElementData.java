/*
 * Pairs an owner container with a name and copies the owner deeply.
 */
package app.document;

public final class ElementData implements Copyable, Cloneable {

    public Container owner;
    public String name;

    @Override
    public final Copyable copy() {
        try {
            // clone copies both fields by reference; the owner is then replaced with
            // cloneNode(true), while the name string stays shared.
            ElementData clone = (ElementData) super.clone();
            clone.owner = (this.owner != null) ? (Container) this.owner.cloneNode(true) : null;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the owner's class, not the owner itself, so two objects with equal names and
        // same-class owners hash alike.
        int hash = (this.owner != null ? this.owner.getClass().hashCode() : 0);
        return hash * 397 ^ ((this.name != null ? this.name.hashCode() : 0));
    }
}
