package app.document;

/**
 * Base of the placement rules of a row of nodes (TabAlignment and its kinds CurveMapper and
 * ValueComputer): packing of a start/end pair, the offset of a node aligned in an extent, the
 * constraints of the first and last node, and the two kind-specific steps (a curve's end points,
 * a value moved by a tab). Nothing in the tree creates a kind yet.
 */
public abstract class TabBase {

    /** Packs a left and right coordinate into one value. */
    public abstract long packPosition(float left, float right);

    /** The extent held in a packed pair. */
    public abstract float unpackPosition(long packed);

    /** The start held in a packed pair. */
    public abstract float toFloatPosition(long packed);

    /** Offset of a node of the given width aligned (index 0 end, 1 centre, 2 start) in the extent. */
    public abstract float computeAlignedOffset(float width, long packed, int line, int index);

    public abstract void layoutLeft(LayoutNode4 node, float width, ConstraintList list);

    public abstract void layoutRight(LayoutNode4 node, long packed, ConstraintList list);

    /**
     * The packed end points of a curve through start, middle and end. Only kinds that map curves
     * override this.
     */
    public long mapCurve(float start, float middle, float end, long packed) {
        throw new UnsupportedOperationException("Curve mapping not handled.");
    }

    /**
     * A packed position moved by a left offset and a tab width. Only kinds that compute values
     * override this.
     */
    public long computeValue(float left, float tabWidth, float margin, long first) {
        throw new UnsupportedOperationException("Value computing not handled.");
    }
}
