package app.document;

/**
 * The plot area of a copyable chart element (DeepCopyable.plotArea). DeepCopyable only holds it and
 * copies it with the element; nothing in the tree creates it or gives it content yet.
 */
public class PlotAreaModel implements Cloneable {
    /** A copy of this plot area (DeepCopyable.copy casts the result back). */
    public Object copy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
