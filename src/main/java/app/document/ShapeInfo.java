package app.document;

/**
 * A drawing's non-visual properties (the nv*Pr element): the common ones (cNvPr: id, name,
 * description; state) and those of its kind (cNvCxnSpPr, cNvGraphicFramePr, ...; nonVisualProps).
 * The kind picks the element: 0 nvCxnSpPr, 1 nvGraphicFramePr, 2 nvGrpSpPr, 3 nvPicPr, 4 nvSpPr,
 * 5 nvContentPartPr.
 */
public abstract class ShapeInfo implements Cloneable {
    public CloneableState state;
    public CloneableState2 nonVisualProps;

    public abstract int getKind();

    /** A copy that owns copies of both property sets. */
    public final ShapeInfo copy() {
        ShapeInfo copy;
        try {
            copy = (ShapeInfo) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (state != null) {
            copy.state = state.copy();
        }
        if (nonVisualProps != null) {
            copy.nonVisualProps = nonVisualProps.copy();
        }
        return copy;
    }
}
