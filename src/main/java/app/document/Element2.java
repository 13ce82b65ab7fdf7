package app.document;

/**
 * An element of a diagram layout definition (the children of layoutNode, forEach, if and else).
 * Its kind says which: 0 alg, 1 choose, 2 constrLst, 4 shape, 8 presOf and so on. The layout
 * walker visits each element in document order; copy() gives a copy that shares nothing the
 * walker changes.
 */
public abstract class Element2 implements Cloneable {

    public abstract int getKind();

    /**
     * Applies this element to the walker's current layout entry.
     */
    public abstract void accept(LayoutWalker walker);

    /**
     * A copy of this element. Elements that hold lists copy those too.
     */
    public Element2 copy() {
        return (Element2) this.shallowCopy();
    }

    /**
     * A member-by-member copy.
     */
    public Object shallowCopy() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
