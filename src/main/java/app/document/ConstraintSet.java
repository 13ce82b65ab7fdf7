/*
 * Groups the layout references of one node. These are six anchor points and two offset points,
 * which take solver rules, plus eight layout axes built from the context label. The axes are tied
 * together by integer tags; the same eight tags are accepted by applyConstraint, getAnchor,
 * getDefault, getValue and setValue. horizontalSpec and verticalSpec each hold two tagged
 * measures, and updateAnchors points them at the axes for their current tags. Any tag outside the
 * eight throws IllegalStateException.
 */
package app.document;

public final class ConstraintSet {
    public ConstraintPair horizontalSpec = new ConstraintPair();
    public ConstraintPair verticalSpec = new ConstraintPair();
    public LayoutNode4 parentLayout;
    public LayoutNode4 layoutContext;
    public Engine solver;
    public AnchorPoint leftAnchor;
    public AnchorPoint topAnchor;
    public AnchorPoint rightAnchor;
    public AnchorPoint bottomAnchor;
    public AnchorPoint baselineAnchor;
    public AnchorPoint centerAnchor;
    public LayoutAxis leftRef;
    public LayoutAxis topRef;
    public LayoutAxis rightRef;
    public LayoutAxis bottomRef;
    public LayoutAxis baselineRef;
    public LayoutAxis centerRef;
    public LayoutAxis widthRef;
    public LayoutAxis heightRef;
    public OffsetPoint horizontalOffset;
    public OffsetPoint verticalOffset;

    /**
     * layoutContext must be assigned before the createAnchor calls, because each axis key is built
     * from its label.
     */
    public  ConstraintSet(LayoutNode4 parent, LayoutNode4 context, Engine solver) {
        this.parentLayout = parent;
        this.layoutContext = context;
        this.solver = solver;
        this.leftAnchor = new AnchorPoint(this, 19);
        this.topAnchor = new AnchorPoint(this, 9);
        this.rightAnchor = new AnchorPoint(this, 24);
        this.bottomAnchor = new AnchorPoint(this, 32);
        this.baselineAnchor = new AnchorPoint(this, 11);
        this.centerAnchor = new AnchorPoint(this, 2);
        this.leftRef = this.createAnchor(21);
        this.topRef = this.createAnchor(10);
        this.rightRef = this.createAnchor(26);
        this.bottomRef = this.createAnchor(34);
        this.baselineRef = this.createAnchor(12);
        this.centerRef = this.createAnchor(7);
        this.widthRef = this.createAnchor(63);
        this.heightRef = this.createAnchor(18);
        this.horizontalOffset = new OffsetPoint(61, this);
        this.verticalOffset = new OffsetPoint(16, this);
        // The default pairs are tags 19 and 61 for horizontalSpec and 32 and 16 for verticalSpec.
        // updateAnchors must run after any change to these counts, or the specs keep pointing at
        // the old axes.
        this.horizontalSpec.first.count = 19;
        this.horizontalSpec.second.count = 61;
        this.verticalSpec.first.count = 32;
        this.verticalSpec.second.count = 16;
        this.updateAnchors();
    }

    /**
     * Adds a solver rule of limit times factor against the point for the measure's tag. For
     * example, limit 10 and factor 0.5 add a rule of 5. Tags 9 and 11 reach anchors here even
     * though getValue groups 9 with the horizontal tags.
     */
    public final void applyConstraint(Measure2 constraint, float factor) {
        ConstraintList rules = this.solver.constraints;
        float value = constraint.limit * factor;
        int type = constraint.count;
        CurveProfile target;
        switch(type) {
            case 2:
                target = this.centerAnchor;
                break;
            case 9:
                target = this.topAnchor;
                break;
            case 11:
                target = this.baselineAnchor;
                break;
            case 16:
                target = this.verticalOffset;
                break;
            case 19:
                target = this.leftAnchor;
                break;
            case 24:
                target = this.rightAnchor;
                break;
            case 32:
                target = this.bottomAnchor;
                break;
            case 61:
                target = this.horizontalOffset;
                break;
            default:
                throw new IllegalStateException("Unexpected constraint type.");
        }

        rules.addRule(value, target);
    }

    /**
     * Each axis is keyed by the tag plus the context's label, and is owned by the parent layout.
     */
    public final LayoutAxis createAnchor(int tag) {
        return new LayoutAxis(new AttrKey(tag, this.layoutContext.label), this.parentLayout);
    }

    /**
     * Removes every bound: all four measure limits become positive infinity.
     */
    public final void resetBounds() {
        this.horizontalSpec.first.limit = Float.POSITIVE_INFINITY;
        this.horizontalSpec.second.limit = Float.POSITIVE_INFINITY;
        this.verticalSpec.first.limit = Float.POSITIVE_INFINITY;
        this.verticalSpec.second.limit = Float.POSITIVE_INFINITY;
    }

    public final void updateAnchors() {
        this.horizontalSpec.firstAxis = this.getAnchor(this.horizontalSpec.first.count);
        this.horizontalSpec.secondAxis = this.getAnchor(this.horizontalSpec.second.count);
        this.verticalSpec.firstAxis = this.getAnchor(this.verticalSpec.first.count);
        this.verticalSpec.secondAxis = this.getAnchor(this.verticalSpec.second.count);
    }

    /**
     * Returns the stored limit when the matching spec currently holds the tag; otherwise the value
     * is derived by getDefault. With the default pairing, tag 24 is not held, so it comes from
     * horizontalSpec.getEndValue().
     */
    public final float getValue(int tag) {
        switch(tag) {
            case 9:
            case 19:
            case 24:
            case 61:
                if (this.horizontalSpec.find(tag) != null) {
                    return this.horizontalSpec.find(tag).limit;
                }
                return this.getDefault(tag);
            case 2:
            case 11:
            case 16:
            case 32:
                if (this.verticalSpec.find(tag) != null) {
                    return this.verticalSpec.find(tag).limit;
                }
                return this.getDefault(tag);
            default:
                throw new IllegalStateException("Unexpected constraint type.");
        }
    }

    public final float getDefault(int tag) {
        switch(tag) {
            case 2:
                return this.verticalSpec.getEndValue();
            case 9:
                return this.horizontalSpec.getCenterValue();
            case 11:
                return this.verticalSpec.getCenterValue();
            case 16:
                return this.verticalSpec.getSizeValue();
            case 19:
                return this.horizontalSpec.getStartValue();
            case 24:
                return this.horizontalSpec.getEndValue();
            case 32:
                return this.verticalSpec.getStartValue();
            case 61:
                return this.horizontalSpec.getSizeValue();
            default:
                throw new IllegalStateException("Unexpected constraint type.");
        }
    }

    public final LayoutAxis getAnchor(int tag) {
        switch(tag) {
            case 2:
                return this.centerRef;
            case 9:
                return this.topRef;
            case 11:
                return this.baselineRef;
            case 16:
                return this.heightRef;
            case 19:
                return this.leftRef;
            case 24:
                return this.rightRef;
            case 32:
                return this.bottomRef;
            case 61:
                return this.widthRef;
            default:
                throw new IllegalStateException("Unexpected constraint type.");
        }
    }

    /**
     * Writes only when the spec currently holds the tag. A valid tag that the spec does not hold
     * is ignored without an error.
     */
    public final void setValue(int tag, float value) {
        Measure2 measure;
        switch(tag) {
            case 9:
            case 19:
            case 24:
            case 61:
                measure = this.horizontalSpec.find(tag);
                if (measure != null) {
                    measure.limit = value;
                }
                return;
            case 2:
            case 11:
            case 16:
            case 32:
                measure = this.verticalSpec.find(tag);
                if (measure != null) {
                    measure.limit = value;
                }
                return;
            default:
                throw new IllegalStateException("Unexpected constraint type.");
        }
    }
}
