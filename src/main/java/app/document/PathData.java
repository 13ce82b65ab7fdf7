package app.document;

/**
 * The borders of a format by type: 0 bottom, 1 left, 2 right, 3 top, then the format's two others
 * (for a cell the diagonals). Each is read from and written into the owner's properties under the
 * key its index map gives for the type.
 */
public class PathData {

    public final IndexedStore owner;

    public PathData(IndexedStore owner) {
        this.owner = owner;
    }

    /**
     * The border of a type. One the owner does not hold directly is copied from the inherited value
     * (or made new) and stored, so a change made to it stays in the owner.
     */
    public Border get(int type) {
        Integer key = this.owner.getIndexMap().get(type);
        if (key == null) {
            throw new IllegalArgumentException("No border of type " + type);
        }
        Border border = (Border) this.owner.fetch(key);
        if (border == null) {
            Object inherited = this.owner.lookup(key);
            border = inherited instanceof Border ? ((Border) inherited).copy() : new Border();
            this.owner.store(key, border);
        }
        return border;
    }

    public Border getBottom() {
        return get(0);
    }

    public Border getLeft() {
        return get(1);
    }

    public Border getRight() {
        return get(2);
    }

    public Border getTop() {
        return get(3);
    }
}
