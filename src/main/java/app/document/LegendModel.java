package app.document;

/**
 * The legend of a copyable chart element (DeepCopyable.legend), beside its plot area
 * (PlotAreaModel). DeepCopyable only holds it and copies it with the element; nothing in the tree
 * creates it or gives it content yet.
 */
public class LegendModel implements Cloneable {
    /** A copy of this legend. */
    public LegendModel copy() {
        try {
            return (LegendModel) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
