/*
 * Walks the nodes the owner yields after its root, one at a time, by asking the owner to seek to
 * the last returned node and then step to the next one. hasNext computes the lookahead into
 * following, and next commits it to current, so every call to next first recomputes the lookahead
 * from current.
 */
package app.document;

import java.util.Iterator;

public final class ChildNodeIterator<T extends Node2> implements Iterator {
    public T current;
    public T following;
    public T previous;
    public Visitable owner;

    public ChildNodeIterator(Visitable t) {
        this.owner = t;
        this.current = (T) t.getRoot();
    }

    @Override
    public final Object next() {
        // Recomputed here so next works even when hasNext was not called first; a null or root
        // result means the walk is over or never started.
        hasNext();
        this.current = this.following;
        T t = this.current;
        if (t == this.owner.getRoot() || t == null) {
            throw new IllegalStateException("Invalid position of the enumerator.");
        }
        return t;
    }

    @Override
    public final boolean hasNext() {
        T t = this.current;
        if (t == null) {
            return false;
        }
        this.following = t;
        // A node that was removed from the tree resumes from the saved position.
        if (this.following != this.owner.getRoot() && this.current.getParentNode() == null) {
            this.following = this.previous;
        }
        if (this.following == this.owner.getRoot() || this.following.getParentNode() != null) {
            try {
                this.previous = (T) this.owner.seek(this.following);
                this.following = (T) this.owner.nextNode();
                if (this.following != null) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                // Checked exceptions from seek or nextNode surface here as unchecked ones.
                throw new RuntimeException(e);
            }
        } else {
            throw new IllegalStateException("Document structure was changed.");
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
